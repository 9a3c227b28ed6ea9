/*
 * Holds the overlay state for one graph: whether the overlay is on, the active label with its
 * visibility flag, and the hovered node. Static accessors read this state and setters change it.
 * paintOverlay draws a width-2 frame in a fixed blue around a label's box or around a node's box
 * enlarged by the margin.
 */
package app.graph;

import app.base.Node;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Owner of a hover overlay on a graph: while the overlay is active it highlights the active label
 * or the hovered node.
 */
class GraphViewHost {
  /** Gap between a node and its highlight frame. */
  static final double MARGIN = 4;

  private final GraphView graph;
  private boolean overlayActive;
  private boolean labelVisible;
  private LabelItem activeLabel;
  private Node hoveredNode;

  GraphViewHost(GraphView graph) {
    this.graph = graph;
  }

  static boolean isOverlayActive(GraphViewHost host) {
    return host.overlayActive;
  }

  static LabelItem getActiveLabel(GraphViewHost host) {
    return host.activeLabel;
  }

  static Node getHoveredNode(GraphViewHost host) {
    return host.hoveredNode;
  }

  void setOverlayActive(boolean active) {
    this.overlayActive = active;
  }

  void setActiveLabel(LabelItem label, boolean visible) {
    this.activeLabel = label;
    this.labelVisible = visible;
  }

  void setHoveredNode(Node node) {
    this.hoveredNode = node;
  }

  boolean isLabelVisible() {
    return labelVisible;
  }

  GraphView getGraph() {
    return graph;
  }

  /** The highlight frame around a node. */
  Shape getNodeShape(NodeRealizer node) {
    // The frame grows by MARGIN on every side: a node at (10,10) sized 50x30 gives (6,6) sized
    // 58x38.
    return new Rectangle2D.Double(node.getX() - MARGIN, node.getY() - MARGIN,
        node.getWidth() + 2 * MARGIN, node.getHeight() + 2 * MARGIN);
  }

  void paintOverlay(Graphics2D g, LabelItem label) {
    highlight(g, label.getBoundingBox());
  }

  void paintOverlay(Graphics2D g, NodeRealizer node) {
    highlight(g, getNodeShape(node));
  }

  private static void highlight(Graphics2D g, Shape shape) {
    g.setColor(new Color(0, 120, 215));
    g.setStroke(new BasicStroke(2));
    g.draw(shape);
    // The stroke is set back to width 1 after drawing, but the colour stays blue.
    g.setStroke(new BasicStroke(1));
  }
}
