/*
 * Holds an edge's route points, which package code fills through the field; a single point does
 * not count as routed.
 */
package app.graph.orthogonal;

import app.geom.Point;
import java.util.List;

/**
 * Route of one edge: its points from source to target, null until the edge is routed.
 */
class EdgeRouteInfo {
  List<Point> points;

  List<Point> getPoints() {
    return points;
  }

  /** True when the route has at least its two end points. */
  boolean isRouted() {
    return points != null && points.size() > 1;
  }
}
