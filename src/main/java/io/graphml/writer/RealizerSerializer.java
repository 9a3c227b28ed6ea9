/*
 * Splits writing one realizer kind into a filter, element naming and two write steps; Serializers
 * is a full implementation, writing the box as attributes and labels as content.
 */
package io.graphml.writer;

import app.graph.NodeRealizer;
import io.graphml.output.WriteException;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;

/**
 * Writes one kind of node realizer as an element: its name, type and namespace, then its content
 * and attributes.
 */
interface RealizerSerializer {
  boolean canWrite(NodeRealizer realizer, WriterContext context);

  String getLocalName();

  String getTypeName();

  String getNamespace();

  void writeContent(NodeRealizer realizer, XmlWriter writer, WriterContext context) throws WriteException;

  void writeAttributes(NodeRealizer realizer, XmlWriter writer, WriterContext context) throws WriteException;
}
