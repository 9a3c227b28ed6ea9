package app.svg;

import app.graph.EdgeRealizer;
import app.graph.GraphPainter;
import app.graph.NodeRealizer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SvgRenderer extends GraphPainter {

  /**
   * The context must be set before any painting. Every DOM helper below reaches the document and
   * graph through it.
   */
  private SvgContext context;

  /**
   * Sets the current SVG rendering context.
   *
   * @param context the new context to be used.
   */
  public void setContext(SvgContext context) {
    this.context = context;
  }

  /**
   * Returns the current SVG rendering context.
   *
   * @return the current SVG rendering context.
   */
  protected SvgContext getContext() {
    return context;
  }

  /**
   * Returns the SVG document this renderer writes to.
   *
   * @return the SVG document this renderer writes to.
   */
  protected Document getDocument() {
    return getContext().getDocument();
  }

  /**
   * Obtains the containing group for newly created elements.
   *
   * @return the containing group for newly created elements.
   * @see #setTopLevelGroup
   */
  protected Element getTopLevelGroup() {
    return getContext().getGraph().getTopLevelGroup(false);
  }

  /**
   * Specifies the containing group for newly created elements.
   *
   * @param parent the containing group for newly created elements.
   * @see #getTopLevelGroup
   */
  protected void setTopLevelGroup(Element parent) {
    getContext().getGraph().setTopLevelGroup(parent);
  }

  /**
   * Creates a SVG Element.
   *
   * @param type the type as specified by the SVG DTD.
   * @return the new Element of the specified type.
   * @see #getDocument
   */
  protected Element createElement(String type) {
    return getDocument().createElement(type);
  }

  /**
   * Creates a <code>CDATASection</code> node whose value is the specified
   * string.
   *
   * @param content The data for the <code>CDATASection</code> contents.
   * @return The new <code>CDATASection</code> object.
   */
  protected CDATASection createCdataSection(String content) {
    return getDocument().createCDATASection(content);
  }

  /**
   * Wraps an existing Element in another Element.
   *
   * @param wrapper the new Element.
   * @param wrapped the existing Element.
   */
  protected void wrapNode(Node wrapper, Node wrapped) {
    // The wrapped node must have a parent. The wrapper is appended last, not at the old position:
    // wrapping b in [a, b, c] gives [a, c, wrapper[b]].
    Node parent = wrapped.getParentNode();
    parent.removeChild(wrapped);
    wrapper.appendChild(wrapped);
    parent.appendChild(wrapper);
  }

  /**
   * Moves every child of <code>target</code> into <code>source</code>
   * and then appends <code>source</code> to <code>target</code>.
   *
   * @param source the node that receives the children.
   * @param target the node whose children are moved.
   */
  protected void moveChildren(Node source, Node target) {
    // The names are reversed from their roles. Afterwards target has source as its only child:
    // target [x, y] becomes target [source[x, y]].
    Node firstChild;
    while ((firstChild = target.getFirstChild()) != null) {
      target.removeChild(firstChild);
      source.appendChild(firstChild);
    }
    target.appendChild(source);
  }

  /**
   * Adds the specified Element to the other definitions of the DOM tree manager.
   *
   * @param element the new content.
   */
  protected void addOtherDef(Element element) {
    getContext().getGraph().getDOMTreeManager().addOtherDef(element);
  }

  /**
   * Writes a Node to an output writer stream.
   *
   * @param node   the specified node.
   * @param writer the output writer stream.
   * @throws IOException if an I/O error occurs.
   */
  protected void writeNode(Node node, Writer writer) throws IOException {
    getContext().writeNode(node, writer);
  }

  /**
   * Renders the specified node realizer to the specified
   * Java 2D g context.
   *
   * @param g            the specified Java 2D graphics context.
   * @param nodeRealizer the node realizer to render.
   */
  @Override
  public void paintNodeView(Graphics2D g, NodeRealizer nodeRealizer) {
    // A clip that fully contains the realizer's bounds cannot cut anything, so it is dropped for
    // the paint. The clip is then restored for the painters that follow.
    Shape backup = g.getClip();
    if (backup != null && backup.contains(getClipBounds(nodeRealizer))) {
      g.setClip(null);
    }
    nodeRealizer.paint(g);
    g.setClip(backup);
  }

  /**
   * Renders a quick preview of the specified node.
   *
   * @param g            the specified Java 2D graphics context.
   * @param nodeRealizer the node realizer to render.
   */
  @Override
  public void paintNodeSloppy(Graphics2D g, NodeRealizer nodeRealizer) {
    Shape backup = g.getClip();
    if (backup != null && backup.contains(getClipBounds(nodeRealizer))) {
      g.setClip(null);
    }
    nodeRealizer.paintSloppy(g);
    g.setClip(backup);
  }

  /**
   * Renders the specified edge realizer to the specified
   * Java 2D g context.
   *
   * @param g           the specified Java 2D graphics context.
   * @param edgeRealizer the edge realizer to render.
   */
  @Override
  public void paintEdgeView(Graphics2D g, EdgeRealizer edgeRealizer) {
    Shape backup = g.getClip();
    if (backup != null && backup.contains(getEdgeClipBounds(edgeRealizer))) {
      g.setClip(null);
    }
    edgeRealizer.paint(g);
    g.setClip(backup);
  }

  /**
   * Renders a quick preview of the specified edge.
   *
   * @param g           the specified Java 2D graphics context.
   * @param edgeRealizer the edge realizer to render.
   */
  @Override
  public void paintEdgeSloppy(Graphics2D g, EdgeRealizer edgeRealizer) {
    Shape backup = g.getClip();
    if (backup != null && backup.contains(getEdgeClipBounds(edgeRealizer))) {
      g.setClip(null);
    }
    edgeRealizer.paintSloppy(g);
    g.setClip(backup);
  }

  private static Rectangle2D getClipBounds(NodeRealizer nodeRealizer) {
    Rectangle2D.Double bounds = nodeRealizer.getBoundingBox();
    // When selected, the bounds grow by 10 on every side. For example, (0, 0, 100x50) becomes
    // (-10, -10, 120x70).
    if (nodeRealizer.isSelected()) {
      bounds.setFrame(bounds.getX() - 10,
          bounds.getY() - 10,
          bounds.getWidth() + 20,
          bounds.getHeight() + 20);
    }
    nodeRealizer.unionBounds(bounds);
    return bounds;
  }

  private static Rectangle2D getEdgeClipBounds(EdgeRealizer edgeRealizer) {
    // The rectangle starts empty (negative size); its bounds come from unionBounds.
    Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
    edgeRealizer.unionBounds(bounds);
    return bounds;
  }

}
