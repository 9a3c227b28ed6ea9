/*
 * Edge polyline held as a point array and walked segment by segment through a cursor.
 */
package app.geom;

import a.U.LineSegment;
import a.U.SegmentCursor;

/**
 * Polyline of an edge, end points included.
 */
public class Path {
  private final Point[] points;

  public Path(Point[] points) {
    this.points = points;
  }

  /** Cursor over the segments, from the first point to the last. */
  public SegmentCursor segments() {
    // The cursor starts at the first segment and stays valid while a next point exists; zero or
    // one point yields no segment, and three points yield two.
    return new SegmentCursor() {
      private int index;

      public boolean ok() {
        return index + 1 < points.length;
      }

      public void next() {
        index++;
      }

      // Builds a new segment on each call from the points at index and index + 1.
      public LineSegment segment() {
        return new LineSegment(points[index], points[index + 1]);
      }
    };
  }
}
