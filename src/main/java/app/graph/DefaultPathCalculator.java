/*
 * Path calculator that gets the whole point sequence of an edge by delegating to
 * FreeLabelModel.path with both end realizers.
 */
package app.graph;

import app.geom.Point;

/**
 * Default path calculator: the end points given by their offsets from the node centres, joined
 * through the bends.
 */
public class DefaultPathCalculator implements PathCalculator {
  public Point[] calculatePath(EdgeRealizer realizer, NodeRealizer source, NodeRealizer target) {
    return FreeLabelModel.path(realizer, source, target);
  }
}
