package io.graphml.writer;

import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;

/**
 * Writes a ResourceKey value as an x:Key element holding the key's name.
 */
class ResourceKeyWriter implements ObjectWriter {
  private final GraphmlWriter writer;

  ResourceKeyWriter(GraphmlWriter writer) {
    this.writer = writer;
  }

  public void write(WriteContext context) {
    if (context.getObject() instanceof ResourceKey) {
      ResourceKey key = (ResourceKey) context.getObject();
      new KeyWriter(context.getXmlWriter(), key.getName()).writeKey(key.getName(), null, null);
      context.getXmlWriter().writeEnd();
      context.setHandled(true);
    }
  }
}
