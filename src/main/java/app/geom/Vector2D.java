/*
 * Mutable 2-D vector built as the difference of two points. It can be normalised and scaled in
 * place, then added to a point to get a moved point.
 */
package app.geom;

/**
 * Difference vector of two points that can be normalised and scaled in place.
 */
public class Vector2D {
  private double x;
  private double y;

  /** The vector from p2 to p1 (p1 - p2). */
  public Vector2D(Point p1, Point p2) {
    // Example: p1 (3, 4) and p2 (0, 0) give (3, 4), which points from p2 towards p1.
    x = p1.x - p2.x;
    y = p1.y - p2.y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double length() {
    return Math.hypot(x, y);
  }

  /** Scales to length 1; a zero vector stays zero. */
  public void normalize() {
    double length = Math.hypot(x, y);
    // The check avoids dividing by zero, which would turn both components into NaN.
    if (length > 0) {
      x /= length;
      y /= length;
    }
  }

  /** Scales by the factor. */
  public void scale(double factor) {
    x *= factor;
    y *= factor;
  }

  /** The point moved by the vector. */
  public static Point add(Point point, Vector2D vector) {
    return new Point(point.x + vector.x, point.y + vector.y);
  }
}
