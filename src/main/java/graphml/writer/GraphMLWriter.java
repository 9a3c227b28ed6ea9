/*
 * Streaming sink for a nested document: startElement opens a section, endElement closes the
 * innermost, and typed writeAttribute overloads add name-value pairs.
 */
package graphml.writer;

import java.io.IOException;

/**
 * Sink of nested sections with attributes. Attributes go to the innermost open section, also
 * after it has child sections.
 */
public interface GraphMLWriter {
  void startElement(String name) throws IOException;

  void endElement() throws IOException;

  void writeAttribute(String name, String value) throws IOException;

  void writeAttribute(String name, int value) throws IOException;

  void writeAttribute(String name, double value) throws IOException;

  void writeAttribute(String name, boolean value) throws IOException;
}
