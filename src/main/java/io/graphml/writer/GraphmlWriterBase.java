/*
 * Holds one XML writer, fixed at construction, that subclasses in this package write through.
 */
package io.graphml.writer;

import io.graphml.output.XmlWriter;

/**
 * Base of the small writers that write through one XML writer.
 */
abstract class GraphmlWriterBase {
  protected final XmlWriter writer;

  GraphmlWriterBase(XmlWriter writer) {
    this.writer = writer;
  }
}
