package app.graph;

import app.geom.Point;

/**
 * Base class for anchor points that move along the axes their flags allow.
 */
public abstract class AnchorPointBase {
  final Point point;
  
  // flags: 0x01 set - x may move
  //        0x02 set - y may move
  final byte flags;

  protected AnchorPointBase(Point point, byte flags) {
    // The point is stored as given, and its coordinates are read on every resolve.
    this.point = point;
    this.flags = flags;
  }
  
  /**
   * Returns the anchor's current coordinates.
   */
  public final Point getPoint() {
    return point;
  }
  
  
  /** Whether the x axis cannot be moved. */
  public final boolean isXFixed() {
    return (flags & 1) == 0;
  }
  
  /** Whether the y axis cannot be moved. */
  public final boolean isYFixed() {
    return (flags & 2) == 0;
  }
  
  /** Whether both x and y axes can be moved. */
  public final boolean isFullyMovable() {
    return (flags & 3) == 3;
  }

  public abstract void moveBy(double dx, double dy);

  /**
   * Returns a new point made of the current location of this anchor point
   * moved by the supplied offsets along the movable axes.
   */
  final Point resolvePoint(double dx, double dy) {
    return new Point(resolveX(dx), resolveY(dy));
  }
  
  /**
   * Returns an absolute coordinate, not an offset. With flags 1 and x 10, resolveX(5) gives 15,
   * while resolveY(5) returns y unchanged.
   */
  final double resolveX(double dx) {
    return ((flags & 1) == 0) ? point.x : (point.x + dx);
  }
  
  final double resolveY(double dy) {
    return ((flags & 2) == 0) ? point.y : (point.y + dy);
  }

}
