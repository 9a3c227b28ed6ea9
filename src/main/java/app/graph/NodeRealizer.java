/*
 * Holds the state of one node's drawing: its box (top-left corner and size), colours, stroke
 * style, a type byte, the selection flag, labels and ports. Every change to the box invalidates
 * the paths of the node's edges, since those edges end at this box; this happens only while the
 * realizer is bound to a node of a GraphView. Labels and ports belong to the realizer: adding one
 * sets its owner to this realizer. Subclasses supply createCopy, and paint and paintSloppy draw
 * the box first and the labels on top.
 */
package app.graph;

import app.base.EdgeCursor;
import app.base.Node;
import app.layout.NodeLayout;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws one node and holds its box, labels, ports, selection and type.
 */
public abstract class NodeRealizer implements NodeLayout {
  /**
   * Loops read this flag once and stop early when it is set; it stays false.
   */
  public static boolean stopLoop;

  private double x;
  private double y;
  /**
   * A new realizer is a 30 by 30 box at (0, 0).
   */
  private double width = 30;
  private double height = 30;
  private Color fillColor = new Color(255, 204, 0);
  private Color fillColor2;
  private Color lineColor = Color.BLACK;
  private Style style = Style.DEFAULT;
  private boolean selected;
  private byte type;
  private Node node;
  private final ArrayList<NodeLabelItem> labels = new ArrayList<>();
  private final ArrayList<Port> ports = new ArrayList<>();

  protected NodeRealizer() {
  }

  /**
   * Copies geometry, colours, type, labels and ports; the copy is bound to no node and unselected.
   */
  protected NodeRealizer(NodeRealizer source) {
    this.x = source.x;
    this.y = source.y;
    this.width = source.width;
    this.height = source.height;
    this.fillColor = source.fillColor;
    this.fillColor2 = source.fillColor2;
    this.lineColor = source.lineColor;
    this.style = source.style;
    this.type = source.type;
    for (NodeLabelItem label : source.labels) {
      // Labels and ports are copied one by one and added, so the copies belong to the new
      // realizer, and changing them does not touch the source.
      addLabel(new NodeLabelItem(label));
    }
    for (Port port : source.ports) {
      addPort(new Port(port));
    }
  }

  public abstract NodeRealizer createCopy();

  public Node getNode() {
    return node;
  }

  /** Binds the realizer to the node; the node's edges now end at this realizer's box. */
  public void setNode(Node node) {
    this.node = node;
    invalidateEdges();
  }

  void fireSelectionEvent(Object subject) {
    // The event is sent only when the node belongs to a GraphView; otherwise it is dropped.
    if (node != null && node.getGraph() instanceof GraphView) {
      ((GraphView) node.getGraph()).fireSelectionEvent(subject);
    }
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public double getCenterX() {
    return x + width / 2;
  }

  public double getCenterY() {
    return y + height / 2;
  }

  /** A fresh copy of the box. */
  public Rectangle2D.Double getBoundingBox() {
    return new Rectangle2D.Double(x, y, width, height);
  }

  /** Places the box by its top-left corner. */
  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
    invalidateEdges();
  }

  public void setCenter(double x, double y) {
    // Uses the current size, so when both size and centre change, the size must be set first.
    // Example: width 30, height 20 and centre (100, 100) give a top-left corner of (85, 90).
    setLocation(x - width / 2, y - height / 2);
  }

  /** Resizes the box; the top-left corner stays. */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
    invalidateEdges();
  }

  /** The paths of the node's edges depend on its box. */
  void invalidateEdges() {
    if (node != null && node.getGraph() instanceof GraphView) {
      for (EdgeCursor edges = node.edges(); edges.ok(); edges.next()) {
        ((GraphView) node.getGraph()).getEdgeRealizer(edges.edge()).invalidatePath();
      }
    }
  }

  public void setFrame(Rectangle2D frame) {
    // Setting the location and then the size invalidates the edges each time, so a frame change
    // walks them twice.
    setLocation(frame.getX(), frame.getY());
    setSize(frame.getWidth(), frame.getHeight());
  }

  public void moveBy(double dx, double dy) {
    setLocation(x + dx, y + dy);
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  /** Second fill colour: with it the box is filled with a gradient; null for a plain fill. */
  public Color getFillColor2() {
    return fillColor2;
  }

  public void setFillColor2(Color fillColor2) {
    this.fillColor2 = fillColor2;
  }

  public Style getStyle() {
    return style;
  }

  public void setStyle(Style style) {
    this.style = style;
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor(Color lineColor) {
    this.lineColor = lineColor;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Changes the flag and tells the selection listeners of the node's graph.
   */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      // The node is the subject of the event; labels report themselves instead.
      fireSelectionEvent(node);
    }
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  public int labelCount() {
    return labels.size();
  }

  public NodeLabelItem getLabel(int index) {
    return labels.get(index);
  }

  public NodeLabelItem getLabel() {
    // The first label is created on demand, so after getLabel the realizer has at least one label;
    // getLabelText does not create one.
    if (labels.isEmpty()) {
      addLabel(new NodeLabelItem());
    }
    return labels.get(0);
  }

  /** A new label for this realizer's kind; it is not added. */
  public NodeLabelItem createLabel() {
    return new NodeLabelItem();
  }

  public void addLabel(NodeLabelItem label) {
    // The label is bound to this realizer before it is listed.
    label.owner = this;
    labels.add(label);
  }

  /** Removes the label; it still refers to this realizer, so it can be added back. */
  public void removeLabel(int index) {
    labels.remove(index);
  }

  public void removeLabel(NodeLabelItem label) {
    labels.remove(label);
  }

  /** Sets the text of the first label, creating it if needed. */
  public void setLabelText(String text) {
    getLabel().setText(text);
  }

  public String getLabelText() {
    return labels.isEmpty() ? "" : labels.get(0).getText();
  }

  public int portCount() {
    return ports.size();
  }

  public Port getPort(int index) {
    return ports.get(index);
  }

  public Iterator ports() {
    // A copy, so callers can add or remove ports while iterating.
    return new ArrayList<>(ports).iterator();
  }

  public void addPort(Port port) {
    port.setOwner(this);
    ports.add(port);
  }

  public void removePort(int index) {
    // The port's owner is cleared when it is removed.
    ports.remove(index).setOwner(null);
  }

  public boolean containsPoint(double px, double py) {
    // Points on the border count as inside.
    return px >= x && py >= y && px <= x + width && py <= y + height;
  }

  /**
   * Where the segment from (x1, y1) to (x2, y2) crosses the border, found by bisection between its
   * ends; false when both ends lie on the same side.
   */
  public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    boolean inside = containsPoint(x1, y1);
    if (inside == containsPoint(x2, y2)) {
      return false;
    }
    double near = 0;
    double far = 1;
    // Thirty halvings narrow the crossing to 2^-30 of the segment. near always stays on the side
    // of (x1, y1) and far on the other side.
    for (int i = 0; i < 30; i++) {
      double mid = (near + far) / 2;
      if (containsPoint(x1 + (x2 - x1) * mid, y1 + (y2 - y1) * mid) == inside) {
        near = mid;
      } else {
        far = mid;
      }
    }
    // The far point is returned, the first sampled point past the border. Example: for box (0, 0,
    // 10, 10) and the segment from (5, 5) to (15, 5), border points count as inside, so the
    // result's x is just above 10 and its y is 5.
    result.setLocation(x1 + (x2 - x1) * far, y1 + (y2 - y1) * far);
    return true;
  }

  /** True when the whole box lies inside the given box. */
  public boolean isInBox(double bx, double by, double bw, double bh) {
    return x >= bx && y >= by && x + width <= bx + bw && y + height <= by + bh;
  }

  /**
   * Grows r to include the box and the labels. An r with negative width or height counts as empty.
   */
  public void unionBounds(Rectangle2D r) {
    union(r, new Rectangle2D.Double(x, y, width, height));
    for (NodeLabelItem label : labels) {
      union(r, label.getBoundingBox());
    }
  }

  /** The same as unionBounds for a realizer of the given type; others add nothing. */
  public void unionBoundsOfType(Rectangle r, byte type) {
    // With a java.awt.Rectangle, setRect and add widen the result to whole numbers that enclose
    // the boxes.
    if (this.type == type) {
      unionBounds(r);
    }
  }

  static void union(Rectangle2D r, Rectangle2D add) {
    // A rectangle with negative width or height is replaced by the first box, so a union can start
    // from one of width -1 without taking in its origin.
    if (r.getWidth() < 0 || r.getHeight() < 0) {
      r.setRect(add);
    } else {
      r.add(add);
    }
  }

  /** Paints the quick form: the box filled in the fill colour, then the labels. */
  public void paintSloppy(Graphics2D g) {
    // Draws no outline and uses neither the gradient nor the selection.
    g.setColor(fillColor);
    g.fill(new Rectangle2D.Double(x, y, width, height));
    for (NodeLabelItem label : labels) {
      label.paint(g);
    }
  }

  /**
   * Paints the box filled and outlined (thicker when selected), then the labels.
   */
  public void paint(Graphics2D g) {
    Rectangle2D box = new Rectangle2D.Double(x, y, width, height);
    // With a second colour, the gradient runs from the fill colour at the top-left corner to the
    // second colour at the bottom-right.
    g.setPaint(fillColor2 == null ? fillColor
        : new GradientPaint((float) x, (float) y, fillColor, (float) (x + width), (float) (y + height), fillColor2));
    g.fill(box);
    g.setColor(lineColor);
    // The style's stroke gets width 2 for a selected box and 0 otherwise.
    g.setStroke(style.createStroke(selected ? 2 : 0));
    g.draw(box);
    // The stroke is reset to width 1 before the labels, so their selection frames are not drawn
    // with the box's stroke.
    g.setStroke(new BasicStroke(1));
    for (NodeLabelItem label : labels) {
      label.paint(g);
    }
  }
}
