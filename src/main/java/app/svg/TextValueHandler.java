package app.svg;

import a.A.A.W.H;
import a.A.A.W.Q;
import a.A.A.n.P;
import a.A.A.n.R;
import a.A.A.n.c;
import app.svg.model.SvgContent;

import java.io.StringReader;

import org.w3c.dom.Node;

class TextValueHandler implements P, a.A.A.W.T {

  private TextValueHandler() {
  }

  public Object readText(Node node, a.A.A.n.A_2 context) {
    Object result = null;
    if (node != null && node.getNodeType() == Node.TEXT_NODE) {
      String value = node.getNodeValue();
      // The whole text value becomes one SvgContent. A missing node or a non-text node yields
      // null.
      result = new SvgContent(new StringReader(value));
    }
    return result;
  }

  public void a(c serializationEvent) throws R {
    Node node = serializationEvent.a_7();
    if (node != null && node.getNodeType() == Node.TEXT_NODE) {
      Object result = readText(node, serializationEvent.a_6());
      serializationEvent.a(result);
    }
  }

  public void writeText(Object value, H writer, a.A.A.W.P context) {
    // The cast assumes a String. CRLF is normalised, so "a\r\nb" is written as "a\nb", while a
    // lone "\r" is kept.
    writer.A(((String) value).replaceAll("\r\n", "\n"));
  }

  public void a(a.A.A.W.w event) throws Q {
    Object value = event.a();
    if (value instanceof String) {
      writeText(value, event.a_7(), event.a_6());
      // Only String values are marked as handled.
      event.a(true);
    }
  }

}
