package app.geom;

/**
 * Difference vector between two points.
 */
public class Vector2D {
  private final double x;
  private final double y;

  /** The vector from b to a, that is a - b. */
  public Vector2D(Point a, Point b) {
    this.x = a.x - b.x;
    this.y = a.y - b.y;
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
}
