package a.U;

import app.geom.Point;

/**
 * Line segment between two points of a path.
 */
public class n {
  private final Point start;
  private final Point end;

  public n(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  /** The start point. */
  public Point a_5() {
    return start;
  }

  /** The end point. */
  public Point A_4() {
    return end;
  }
}
