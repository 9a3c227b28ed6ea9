/*
 * Strategy interface that returns the absolute sequence of points for an edge between two node
 * realizers.
 */
package app.graph;

import app.geom.Point;

/**
 * Path calculator handler of a RouteConfig: computes the absolute path of an edge (source end,
 * bends, target end).
 */
public interface PathCalculator {
  Point[] calculatePath(EdgeRealizer realizer, NodeRealizer source, NodeRealizer target);
}
