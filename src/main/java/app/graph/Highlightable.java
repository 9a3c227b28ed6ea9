/*
 * Port intersection callback: the segment runs from (x1,y1) to (x2,y2), and the found point is
 * written into result.
 */
package app.graph;

import java.awt.geom.Point2D;

/**
 * Intersection test of a port: where a segment crosses the port's border.
 */
public interface Highlightable {
  boolean findIntersection(Port port, double x1, double y1, double x2, double y2, Point2D result);
}
