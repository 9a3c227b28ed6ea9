package app.graph;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Port on a node, given by its offset from the node's centre, to which an edge end may attach.
 */
public class Port {
  /** Side of the square box a port occupies, centred on its location. */
  static final double SIZE = 6;

  private NodeRealizer owner;
  private double offsetX;
  private double offsetY;
  private boolean selected;

  public Port(double offsetX, double offsetY) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  Port(Port source) {
    this(source.offsetX, source.offsetY);
  }

  public NodeRealizer getOwner() {
    return owner;
  }

  void setOwner(NodeRealizer owner) {
    this.owner = owner;
  }

  /**
   * Absolute location: the owner's centre plus the offset.
   */
  public Point getLocation() {
    return new Point(owner.getCenterX() + offsetX, owner.getCenterY() + offsetY);
  }

  /** The port's box: a SIZE square centred on its location. */
  public static Rectangle2D getBounds(Port port) {
    Point p = port.getLocation();
    return new Rectangle2D.Double(p.x - SIZE / 2, p.y - SIZE / 2, SIZE, SIZE);
  }

  /**
   * Whether the port is drawn as selected on the graphics; no graphics hides the selection here,
   * so this is the port's own flag.
   */
  public static boolean isSelectionVisible(Port port, Graphics2D graphics) {
    return port.isSelected();
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Changes the flag and tells the selection listeners of the owner's graph.
   */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      if (owner != null) {
        owner.fireSelectionEvent(this);
      }
    }
  }

  /** The port the edge's source end is attached to, or null. */
  public static Port sourceOf(EdgeRealizer realizer) {
    return realizer.sourcePortItem;
  }

  /** The port the edge's target end is attached to, or null. */
  public static Port targetOf(EdgeRealizer realizer) {
    return realizer.targetPortItem;
  }

  /** Attaches the edge's source end to the port; null detaches it. */
  public static void setSourcePort(Port port, EdgeRealizer realizer) {
    realizer.sourcePortItem = port;
  }

  /** Attaches the edge's target end to the port; null detaches it. */
  public static void setTargetPort(Port port, EdgeRealizer realizer) {
    realizer.targetPortItem = port;
  }
}
