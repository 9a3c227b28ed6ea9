/*
 * Pairs one DOM document with a Batik SVGGraphics2D built on it: drawing on getGraph records SVG
 * elements, and the write methods stream them as text.
 */
package app.svg;

import java.io.IOException;
import java.io.Writer;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Context of an SVG export: the SVG document and the Graphics2D that records painting into it.
 */
public class SvgContext {
  public static final String SVG_NAMESPACE = "http://www.w3.org/2000/svg";

  private final Document document;
  private final SVGGraphics2D graph;

  /** A context over a new, empty SVG document. */
  public SvgContext() throws ParserConfigurationException {
    // Uses the JAXP default DOM implementation to make a document whose root is an svg element in
    // the SVG namespace.
    this(DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation()
        .createDocument(SVG_NAMESPACE, "svg", null));
  }

  public SvgContext(Document document) {
    this.document = document;
    this.graph = new SVGGraphics2D(document);
  }

  public Document getDocument() {
    return document;
  }

  /** The Graphics2D that records SVG. */
  public SVGGraphics2D getGraph() {
    return graph;
  }

  /** Writes the node (an element and its content) as SVG text. */
  public void writeNode(Node node, Writer writer) throws IOException {
    // The cast means a node that is not an Element fails with ClassCastException.
    graph.stream((Element) node, writer);
  }

  /** Writes the whole SVG document recorded so far. */
  public void write(Writer writer) throws IOException {
    // Streams Batik's root, which holds what has been painted on the Graphics2D.
    graph.stream(graph.getRoot(), writer);
  }
}
