/*
 * Static plane helpers. projectPoint drops a point perpendicularly onto an infinite line, so the
 * foot it returns may lie outside the two given points.
 */
package app.geom;

/**
 * Plane geometry helpers.
 */
public final class Geometry {
  private Geometry() {
  }

  /**
   * The foot of the perpendicular from (px, py) on the line through (x1, y1) and (x2, y2); the
   * first point when both points coincide.
   */
  public static Point projectPoint(double px, double py, double x1, double y1, double x2, double y2) {
    double dx = x2 - x1;
    double dy = y2 - y1;
    double len = dx * dx + dy * dy;
    if (len == 0) {
      return new Point(x1, y1);
    }
    // t places the foot along the direction, where 0 is the first point and 1 the second; len is
    // the squared length. Example: (5, 5) on (0, 0)-(10, 0) gives t = 50 / 100 = 0.5, so the
    // result is (5, 0).
    double t = ((px - x1) * dx + (py - y1) * dy) / len;
    return new Point(x1 + t * dx, y1 + t * dy);
  }
}
