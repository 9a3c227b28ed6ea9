/*
 * Holds the two end points of one path segment; both references are fixed at construction and
 * never change.
 */
package a.U;

import app.geom.Point;

/**
 * Line segment between two points of a path.
 */
public class LineSegment {
  private final Point start;
  private final Point end;

  public LineSegment(Point start, Point end) {
    this.start = start;
    this.end = end;
  }

  /** The start point. */
  public Point getStart() {
    return start;
  }

  /** The end point. */
  public Point getEnd() {
    return end;
  }
}
