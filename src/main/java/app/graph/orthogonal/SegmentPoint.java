/*
 * A point with an absolute tolerance test, which Segment.overlaps uses to compare first points.
 */
package app.graph.orthogonal;

import app.geom.Point;

/**
 * End point of a route segment, compared with a small tolerance.
 */
class SegmentPoint extends Point {
  SegmentPoint(double x, double y) {
    super(x, y);
  }

  boolean matches(SegmentPoint p) {
    // Each axis must differ by less than 1e-6, and null never matches.
    return p != null && Math.abs(x - p.x) < 1e-6 && Math.abs(y - p.y) < 1e-6;
  }
}
