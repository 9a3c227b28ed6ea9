/*
 * Type information linking the "SplineEdge" type name and the GraphML namespace to
 * SplineEdgeRealizer.
 */
package io.graphml.writer;

import app.graph.SplineEdgeRealizer;

public class SplineEdgeTypeInfo extends TypeInfo 
{
  public String getTypeName()
  {
      return "SplineEdge";
  }
  public String getNamespace()
  {
      return "http://www.yworks.com/xml/graphml";
  }
  
  public Class getRealizerClass()
  {
      return SplineEdgeRealizer.class;
  }
}
