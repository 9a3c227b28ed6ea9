/*
 * Keeps a private copy of the segment list, made at construction; getSegments hands out that copy
 * itself, so changes made through it alter the route.
 */
package app.graph.orthogonal;

import java.util.ArrayList;
import java.util.List;

/**
 * Orthogonal route of an edge: its segments from source to target.
 */
class EdgeRoute {
  private final ArrayList segments;

  EdgeRoute(List segments) {
    this.segments = new ArrayList(segments);
  }

  ArrayList getSegments() {
    return segments;
  }

  Segment getSegment(int i) {
    return (Segment) segments.get(i);
  }

  int getSegmentCount() {
    return segments.size();
  }
}
