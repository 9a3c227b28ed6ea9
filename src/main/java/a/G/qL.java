/*
 * Handlers that work out where the segment from (x1, y1) to (x2, y2) meets a node realizer's
 * border.
 */
package a.G;

import app.graph.NodeRealizer;
import java.awt.geom.Point2D;

/**
 * IntersectionTest handler of a RealizerConfiguration: where a segment crosses the node's border;
 * stores the point in result and returns true when there is one.
 */
public interface qL {
  boolean findIntersection(NodeRealizer context, double x1, double y1, double x2, double y2, Point2D result);
}
