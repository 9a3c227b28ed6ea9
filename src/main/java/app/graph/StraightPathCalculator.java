/*
 * Keeps only the first and last points of FreeLabelModel.path and drops everything in between.
 */
package app.graph;

import app.geom.Point;

/**
 * Path calculator that draws the edge as one straight line between its ends; bends are not on it.
 */
public class StraightPathCalculator implements PathCalculator {
  public Point[] calculatePath(EdgeRealizer realizer, NodeRealizer source, NodeRealizer target) {
    Point[] path = FreeLabelModel.path(realizer, source, target);
    return new Point[] {path[0], path[path.length - 1]};
  }
}
