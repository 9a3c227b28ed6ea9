package app.graph;

import app.geom.Point;

/**
 * Port on a node, given by its offset from the node's centre, to which an edge end may attach.
 */
public class Port {
  private NodeRealizer owner;
  private double offsetX;
  private double offsetY;
  private boolean selected;
  private Object value;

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

  /** Whether (x, y) lies within the hit radius of the port. */
  public boolean containsPoint(double x, double y) {
    Point p = getLocation();
    return Math.abs(p.x - x) <= HitInfo.HANDLE_RADIUS && Math.abs(p.y - y) <= HitInfo.HANDLE_RADIUS;
  }

  /** The parameter that places the port: its offset from the owner's centre, or a value set from outside. */
  public Object getValue() {
    return value != null ? value : new PortOffset(offsetX, offsetY);
  }

  /** An offset parameter moves the port; any other value is kept as it is. */
  public void setValue(Object value) {
    if (value instanceof PortOffset) {
      offsetX = ((PortOffset) value).x;
      offsetY = ((PortOffset) value).y;
      this.value = null;
    } else {
      this.value = value;
    }
  }

  /** The current parameter; its strategy snaps points and builds new parameters. */
  public TransformSource getHandler() {
    return (TransformSource) getValue();
  }

  /** The node new parameters of this port refer to. */
  public Object getReference() {
    return owner;
  }

  /** Places the port by the parameter. */
  public void apply(TransformSource source) {
    setValue(source);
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
