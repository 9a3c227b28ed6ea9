/*
 * Lets the reader create a BezierEdgeRealizer when an edge's graphics element is named BezierEdge.
 */
package io.graphml.writer;

import app.graph.BezierEdgeRealizer;

/**
 * Binds BezierEdgeRealizer to the type name "BezierEdge".
 */
public class BezierEdgeTypeInfo extends TypeInfo {
  public String getTypeName() {
    return "BezierEdge";
  }

  public Class getRealizerClass() {
    return BezierEdgeRealizer.class;
  }
}
