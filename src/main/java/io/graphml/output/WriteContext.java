/*
 * One context is shared by every writer asked about one object, so after one sets handled,
 * WriterContext stops asking. getXmlWriter returns the whole document's writer, so each writer
 * appends at its currently open element.
 */
package io.graphml.output;

/**
 * Write event for one object, passed along the object writers until one marks it handled.
 */
public class WriteContext {
  private final WriterContext writerContext;
  private final Object object;
  private boolean handled;

  public WriteContext(WriterContext writerContext, Object object) {
    this.writerContext = writerContext;
    this.object = object;
  }

  public Object getObject() {
    return object;
  }

  public boolean isHandled() {
    return handled;
  }

  public void setHandled(boolean handled) {
    this.handled = handled;
  }

  public WriterContext getWriterContext() {
    return writerContext;
  }

  public XmlWriter getXmlWriter() {
    return writerContext.getXmlWriter();
  }
}
