package app.graph;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import app.util.Coordinate;

/**
 * Port on a node, given by its offset from the node's centre, to which an edge end may attach.
 */
public class Port {
  /** Side of the square box a port occupies, centred on its location. */
  static final double SIZE = 6;

  private NodeRealizer owner;
  /**
   * Location parameter: an Offset, or while a layout animation runs, the animated offset. Both
   * give the offset from the owner's centre as a Coordinate.
   */
  private Object value;
  private boolean selected;

  public Port(double offsetX, double offsetY) {
    this.value = new Offset(offsetX, offsetY);
  }

  Port(Port source) {
    this(source.getParameter().x, source.getParameter().y);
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
    Point offset = getParameter();
    return new Point(owner.getCenterX() + offset.x, owner.getCenterY() + offset.y);
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /** The current offset from the owner's centre, as the value gives it. */
  public Point getParameter() {
    Coordinate offset = (Coordinate) value;
    return new Point(offset.getX(), offset.getY());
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

  /**
   * Location parameter that keeps the port at a fixed offset from its owner's centre; it is its
   * own target point, and its factory builds one from a Point parameter.
   */
  static final class Offset implements TransformSource, TargetPoint, Coordinate {
    private final double x;
    private final double y;

    Offset(double x, double y) {
      this.x = x;
      this.y = y;
    }

    public double getX() {
      return x;
    }

    public double getY() {
      return y;
    }

    public TargetPoint getPoint() {
      return this;
    }

    public TransformSource.Factory getFactory() {
      return (owner, parameter) -> new Offset(((Point) parameter).x, ((Point) parameter).y);
    }
  }
}
