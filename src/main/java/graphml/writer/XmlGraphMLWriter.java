/*
 * Buffers each outermost element as a DOM tree and writes it to out when that element ends. The
 * tree is created lazily on the first startElement, and current tracks the innermost open element.
 * Calls must nest as startElement and endElement pairs. writeAttribute is valid only while an
 * element is open and applies to the innermost open one, even after its children have ended.
 */
package graphml.writer;

import java.io.IOException;
import java.io.Writer;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes sections as XML elements to a java.io.Writer. Each outermost element is built as a DOM
 * tree, so attributes can still be added after child elements, and is written out when it ends.
 */
public class XmlGraphMLWriter implements GraphMLWriter {
  private final Writer out;
  private Document document;
  private Element current;

  public XmlGraphMLWriter(Writer out) {
    this.out = out;
  }

  public void startElement(String name) throws IOException {
    if (document == null) {
      try {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      } catch (ParserConfigurationException e) {
        throw new IOException(e);
      }
    }
    Element element = document.createElement(name);
    if (current == null) {
      document.appendChild(element);
    } else {
      current.appendChild(element);
    }
    current = element;
  }

  public void endElement() throws IOException {
    // Ending an inner element only moves current back to its parent. Ending an outermost element,
    // whose parent is the Document, writes it out.
    if (current.getParentNode() instanceof Element) {
      current = (Element) current.getParentNode();
      return;
    }
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      // The XML declaration is left out, so several outermost elements can follow each other in
      // out as fragments.
      transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      transformer.transform(new DOMSource(document), new StreamResult(out));
    } catch (TransformerException e) {
      throw new IOException(e);
    }
    out.flush();
    // Clearing both fields makes the next startElement begin a fresh document instead of appending
    // to the one already written.
    document = null;
    current = null;
  }

  public void writeAttribute(String name, String value) {
    current.setAttribute(name, value);
  }

  public void writeAttribute(String name, int value) {
    writeAttribute(name, String.valueOf(value));
  }

  public void writeAttribute(String name, double value) {
    // String.valueOf keeps Java's number form, so two is written as 2.0.
    writeAttribute(name, String.valueOf(value));
  }

  public void writeAttribute(String name, boolean value) {
    writeAttribute(name, String.valueOf(value));
  }
}
