/*
 * Turns the points from FreeLabelModel.path into an axis-parallel route by inserting a corner
 * between any two consecutive points that differ in both x and y; the path must hold at least one
 * point.
 */
package app.graph;

import app.geom.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Path calculator that joins the ends and bends by horizontal and vertical segments: where two
 * points differ on both axes, a corner is added that keeps the first point's y.
 */
public class OrthogonalPathCalculator implements PathCalculator {
  public Point[] calculatePath(EdgeRealizer realizer, NodeRealizer source, NodeRealizer target) {
    Point[] path = FreeLabelModel.path(realizer, source, target);
    List<Point> result = new ArrayList<>();
    result.add(path[0]);
    for (int i = 1; i < path.length; i++) {
      Point prev = path[i - 1];
      // For example (0, 0) followed by (10, 5) gets the corner (10, 0); points that share an axis
      // get none.
      if (prev.x != path[i].x && prev.y != path[i].y) {
        result.add(new Point(path[i].x, prev.y));
      }
      result.add(path[i]);
    }
    return result.toArray(new Point[0]);
  }
}
