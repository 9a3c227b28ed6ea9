/*
 * Reads DOM text nodes into SvgContent objects built from a StringReader over the node's value,
 * and writes String values as XML text with Windows line breaks changed to newlines. Non-text
 * nodes leave the read event's result unset, and non-String objects leave the write event
 * unhandled.
 */
package app.svg;

import a.A.A.n.ValueHandler;
import a.A.A.n.ValueReadEvent;
import app.svg.model.SvgContent;
import io.graphml.input.ReadContext;
import io.graphml.input.ReadException;
import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;
import io.graphml.output.WriteException;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;

import java.io.StringReader;

import org.w3c.dom.Node;

public class TextValueHandler implements ValueHandler, ObjectWriter {

  public TextValueHandler() {
  }

  public Object readText(Node node, ReadContext context) {
    Object result = null;
    // A null or non-text node yields null, so direct callers get null rather than an exception.
    if (node != null && node.getNodeType() == Node.TEXT_NODE) {
      String value = node.getNodeValue();
      result = new SvgContent(new StringReader(value));
    }
    return result;
  }

  public void read(ValueReadEvent serializationEvent) throws ReadException {
    Node node = serializationEvent.getNode();
    if (node != null && node.getNodeType() == Node.TEXT_NODE) {
      Object result = readText(node, serializationEvent.getContext());
      serializationEvent.setResult(result);
    }
  }

  public void writeText(Object value, XmlWriter writer, WriterContext context) {
    // For example, "a\r\nb" is written as "a\nb"; a lone "\r" is kept.
    writer.writeText(((String) value).replaceAll("\r\n", "\n"));
  }

  public void write(WriteContext event) throws WriteException {
    Object value = event.getObject();
    if (value instanceof String) {
      writeText(value, event.getXmlWriter(), event.getWriterContext());
      event.setHandled(true);
    }
  }

}
