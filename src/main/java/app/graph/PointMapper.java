/*
 * Factory for animated port offsets: each value starts at one point and moves toward another as an
 * animation interpolates it. The value exposes its current position as a Coordinate, so Port can
 * read it while it is the port's value.
 */
package app.graph;

import app.geom.Point;
import app.util.Coordinate;

/**
 * Makes port values that move a port's offset from one point to another.
 */
class PointMapper {
  /** The argument, null at the only call, is not used. */
  PointMapper(Object unused) {
  }

  /** An animated port offset, at from until it is interpolated. */
  Object map(Point from, Point to) {
    return new MovingOffset(from, to);
  }

  /** Port offset between two points. */
  private static final class MovingOffset implements Animatable, Coordinate {
    private final Point from;
    private final Point to;
    private double x;
    private double y;

    MovingOffset(Point from, Point to) {
      this.from = from;
      this.to = to;
      this.x = from.x;
      this.y = from.y;
    }

    public void interpolate(double inverse, double fraction) {
      // Weighted blend: with weights 0.5 and 0.5, from (0, 0) and to (10, 20) give (5, 10);
      // weights 1 and 0 give from, 0 and 1 give to.
      x = inverse * from.x + fraction * to.x;
      y = inverse * from.y + fraction * to.y;
    }

    public double getX() {
      return x;
    }

    public double getY() {
      return y;
    }
  }
}
