/*
 * Lets the reader create an ArcEdgeRealizer when an edge's graphics element is named ArcEdge.
 */
package io.graphml.writer;

import app.graph.ArcEdgeRealizer;

/**
 * Binds ArcEdgeRealizer to the type name "ArcEdge".
 */
public class ArcEdgeTypeInfo extends TypeInfo {
  public String getTypeName() {
    return "ArcEdge";
  }

  public Class getRealizerClass() {
    return ArcEdgeRealizer.class;
  }
}
