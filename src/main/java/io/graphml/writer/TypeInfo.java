/*
 * Lets a subclass name an edge realizer class and a type name. The shared write method emits that
 * name as an empty element in the namespace from getNamespace and flags the value handled.
 */
package io.graphml.writer;

import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;
import io.graphml.output.XmlWriter;

/**
 * Binds an edge realizer class to an XML type name. As an object writer it writes an empty
 * element of that name for a realizer of exactly that class; the reader maps the name back.
 */
public abstract class TypeInfo implements ObjectWriter {
  public abstract String getTypeName();

  public String getNamespace() {
    return GraphmlWriter.Y_NS;
  }

  public abstract Class getRealizerClass();

  public void write(WriteContext context) {
    Object value = context.getObject();
    // The class test is exact, so a subclass instance is not handled, and a null value is skipped.
    if (value != null && value.getClass() == getRealizerClass()) {
      XmlWriter writer = context.getXmlWriter();
      writer.writeStart(getTypeName(), getNamespace());
      writer.writeEnd();
      context.setHandled(true);
    }
  }
}
