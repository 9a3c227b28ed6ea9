package app.geom;

import a.U.T;
import a.U.n;

/**
 * Polyline of an edge, end points included.
 */
public class Path {
  private final Point[] points;

  public Path(Point[] points) {
    this.points = points;
  }

  /** Cursor over the segments, from the first point to the last. */
  public T a_12() {
    return new T() {
      private int index;

      public boolean a_8() {
        return index + 1 < points.length;
      }

      public void i() {
        index++;
      }

      public n a() {
        return new n(points[index], points[index + 1]);
      }
    };
  }
}
