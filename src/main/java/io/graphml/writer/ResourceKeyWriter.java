/*
 * Acts only on ResourceKey values: it writes the key's name through a KeyWriter on the context's
 * XML writer, calls writeEnd, and marks the value handled.
 */
package io.graphml.writer;

import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;

/**
 * Writes a ResourceKey value as an x:Key element holding the key's name.
 */
class ResourceKeyWriter implements ObjectWriter {
  /** The registrar passes no writer; the key is written through the context's XML writer. */
  ResourceKeyWriter(GraphmlWriter writer) {
  }

  public void write(WriteContext context) {
    // Other values leave the handled flag as it was.
    if (context.getObject() instanceof ResourceKey) {
      ResourceKey key = (ResourceKey) context.getObject();
      new KeyWriter(context.getXmlWriter(), key.getName()).writeKey(key.getName(), null, null);
      context.getXmlWriter().writeEnd();
      context.setHandled(true);
    }
  }
}
