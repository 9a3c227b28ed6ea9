/*
 * A route segment holds fixed end points and node info, plus an offset and a pinned flag that
 * SegmentSpreader sets. Its direction is worked out from the end points each time it is asked for.
 * overlaps uses the info, the direction and the first point to decide whether two segments share a
 * channel.
 */
package app.graph.orthogonal;

import app.graph.Direction;

/**
 * Segment of an orthogonal route: the nodes it touches, its end points (null while unknown), its
 * direction (from the points; null without a definite one), and the offset by which it is moved
 * sideways; a pinned segment keeps the place it was given.
 */
class Segment {
  private final SegmentInfo info;
  private final SegmentPoint first;
  private final SegmentPoint last;
  private boolean pinned;
  private double offset;

  Segment(SegmentInfo info, SegmentPoint first, SegmentPoint last) {
    this.info = info;
    this.first = first;
    this.last = last;
  }

  SegmentInfo getInfo() {
    return info;
  }

  SegmentPoint getFirstPoint() {
    return first;
  }

  SegmentPoint getLastPoint() {
    return last;
  }

  void setPinned(boolean pinned) {
    this.pinned = pinned;
  }

  void setOffset(double offset) {
    this.offset = offset;
  }

  double getOffset() {
    return offset;
  }

  Direction getDirection() {
    if (first == null || last == null) {
      return null;
    }
    double dx = last.x - first.x;
    double dy = last.y - first.y;
    // Coincident end points give no direction, the same as unknown ones.
    if (dx == 0 && dy == 0) {
      return null;
    }
    // Ties and slanted segments go to the horizontal axis, and y grows downward; e.g. dx = 3, dy =
    // -3 gives RIGHT, while dx = 1, dy = -4 gives UP.
    if (Math.abs(dx) >= Math.abs(dy)) {
      return dx > 0 ? Direction.RIGHT : Direction.LEFT;
    }
    return dy > 0 ? Direction.DOWN : Direction.UP;
  }

  /** Whether both segments run in the same channel: same nodes, direction and first point. */
  boolean overlaps(Segment s) {
    // Since && binds tighter than ||, identity alone is enough; otherwise the infos must be equal
    // and the directions the same, and when there is a direction the first points must match
    // within the tolerance. Two segments without a direction match on info alone.
    return s == this || info.equals(s.info) && getDirection() == s.getDirection()
        && (getDirection() == null || first.matches(s.first));
  }
}
