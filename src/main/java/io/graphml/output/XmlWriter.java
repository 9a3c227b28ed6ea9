/*
 * Builds one namespace-aware DOM document in memory and serializes all of it in writeTo. current
 * is the open node and starts as the document itself; writeStart appends beneath it and descends
 * into the new element, and writeEnd climbs back up. prefixes maps each namespace to the prefix it
 * was first given, and each namespace is declared once, on the root element.
 */
package io.graphml.output;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Namespace-aware XML writer that builds a DOM document. An element stays open until writeEnd, so
 * attributes may still be written after its child content. The namespace of the first element is
 * the default one; other namespaces get a prefix declared on the root element.
 */
public class XmlWriter {
  private static final String XMLNS = "http://www.w3.org/2000/xmlns/";
  private final Document document;
  private final Map<String, String> prefixes = new HashMap<>();
  private Node current;

  public XmlWriter() {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      document = factory.newDocumentBuilder().newDocument();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
    current = document;
  }

  public void writeStart(String localName, String namespace) {
    String prefix = prefixes.get(namespace);
    if (prefix == null) {
      // Only the first element, written before any document element exists, gets the empty prefix.
      // Each later new namespace gets "p" plus the number of namespaces known, so with only the
      // default namespace known the next one becomes p1, then p2.
      prefix = document.getDocumentElement() == null ? "" : "p" + prefixes.size();
    }
    writeStart(prefix, localName, namespace, null);
  }

  /**
   * Opens the element with a type attribute naming the type of the value it holds.
   */
  public void writeStart(String localName, String typeName, String namespace) {
    writeStart(localName, namespace);
    writeAttribute("type", typeName);
  }

  /**
   * Opens the element under the given prefix; a non-null text becomes its first content.
   */
  public void writeStart(String prefix, String localName, String namespace, String text) {
    Element element = document.createElementNS(namespace, prefix.isEmpty() ? localName : prefix + ":" + localName);
    // The element must be appended before the declaration below: for the very first element,
    // getDocumentElement returns non-null only once that element is in the tree.
    current.appendChild(element);
    // A namespace that is already known is not declared again and keeps its first recorded prefix.
    if (!prefixes.containsKey(namespace)) {
      prefixes.put(namespace, prefix);
      document.getDocumentElement().setAttributeNS(XMLNS, prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix, namespace);
    }
    current = element;
    if (text != null) {
      writeText(text);
    }
  }

  public void writeEnd() {
    // Must match an earlier writeStart. Closing the root element returns current to the document.
    current = current.getParentNode();
  }

  /**
   * Requires an open element, because with current at the document the cast fails. Attributes are
   * set without a namespace.
   */
  public void writeAttribute(String name, String value) {
    ((Element) current).setAttribute(name, value);
  }

  public void writeAttribute(String name, double value) {
    writeAttribute(name, String.valueOf(value));
  }

  public void writeAttribute(String name, int value) {
    writeAttribute(name, String.valueOf(value));
  }

  public void writeAttribute(String name, boolean value) {
    writeAttribute(name, String.valueOf(value));
  }

  /**
   * Writes a child element with the text, in the namespace and prefix of the open element.
   */
  public void writeElement(String localName, String text) {
    // Takes the open element's prefix and namespace, which are already registered, so no new
    // declaration is added; inside p1:EdgeLabel, for example, the child becomes p1:name.
    writeStart(current.getPrefix() == null ? "" : current.getPrefix(), localName, current.getNamespaceURI(), text);
    writeEnd();
  }

  /** Writes text content; markup characters are escaped on output. */
  public void writeText(String text) {
    current.appendChild(document.createTextNode(text));
  }

  public void writeTo(Writer out) throws WriteException {
    try {
      // The identity transform writes the whole tree built so far and can be run again later. A
      // TransformerException is turned into a WriteException.
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
    } catch (TransformerException e) {
      throw new WriteException("cannot write the document", e);
    }
  }
}
