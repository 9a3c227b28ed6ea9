/*
 * Writes one graph item, such as an edge or a realizer, through a GraphMLWriter.
 */
package graphml.writer;

import java.io.IOException;

/**
 * Writes one item of a graph (an edge, a realizer, ...) through a GraphMLWriter.
 */
public interface ObjectWriter {
  void write(Object o, GraphMLWriter w) throws IOException;
}
