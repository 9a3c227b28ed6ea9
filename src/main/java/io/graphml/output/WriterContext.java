/*
 * Ties one XmlWriter to one serializer registry for a single document. Every realizer, label model
 * and data value reaches the object writers through write.
 */
package io.graphml.output;

/**
 * Document-wide write state: the XML writer and the registered serializers.
 */
public class WriterContext {
  private final XmlWriter writer;
  private final SerializerRegistry registry;

  public WriterContext(XmlWriter writer, SerializerRegistry registry) {
    this.writer = writer;
    this.registry = registry;
  }

  public XmlWriter getXmlWriter() {
    return writer;
  }

  /**
   * Asks the registered object writers in priority order until one marks the value handled.
   * Returns whether one did.
   */
  public boolean write(Object value) throws WriteException {
    WriteContext context = new WriteContext(this, value);
    for (Object serializer : registry.getSerializers()) {
      // Registry entries that are not object writers, such as type infos, are skipped. The list is
      // rebuilt from the registry on each call.
      if (serializer instanceof ObjectWriter) {
        ((ObjectWriter) serializer).write(context);
        // Checked right after each writer runs, so later writers never see a value that is already
        // handled.
        if (context.isHandled()) {
          return true;
        }
      }
    }
    return false;
  }
}
