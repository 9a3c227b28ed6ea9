/*
 * One link in the chain that WriterContext.write walks until something is handled.
 */
package io.graphml.output;

/**
 * Serializer in a chain: writes the context's object and marks it handled, or leaves it to the
 * next writer.
 */
public interface ObjectWriter {
  void write(WriteContext context) throws WriteException;
}
