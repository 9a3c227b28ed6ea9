/*
 * Gives TypeInfo its two abstract answers, so a PolylineEdgeRealizer of exactly that class is
 * written as an empty PolyLineEdge element.
 */
package io.graphml.writer;

import app.graph.PolylineEdgeRealizer;

/**
 * Binds PolylineEdgeRealizer to the type name "PolyLineEdge".
 */
public class PolyLineEdgeTypeInfo extends TypeInfo {
  public String getTypeName() {
    return "PolyLineEdge";
  }

  public Class getRealizerClass() {
    return PolylineEdgeRealizer.class;
  }
}
