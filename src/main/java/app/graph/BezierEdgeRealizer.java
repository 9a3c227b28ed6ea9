/*
 * Edge realizer that draws cubic curves through groups of three points after the first.
 */
package app.graph;

import app.geom.Point;
import java.awt.geom.Path2D;

/**
 * Edge drawn as cubic Bezier curves: the bends are control points, two for each curve; leftover
 * points are joined by straight segments.
 */
public class BezierEdgeRealizer extends EdgeRealizer {
  public BezierEdgeRealizer() {
  }

  public BezierEdgeRealizer(EdgeRealizer source) {
    super(source);
  }

  public EdgeRealizer createCopy() {
    return new BezierEdgeRealizer(this);
  }

  protected Path2D createPath(Point[] p) {
    Path2D.Double path = new Path2D.Double();
    path.moveTo(p[0].x, p[0].y);
    int i = 1;
    // Each curve uses three points: two controls and an end. With five points, p1 to p3 make one
    // curve and p4 is reached by a line; with two points there is one straight line.
    for (; i + 2 < p.length; i += 3) {
      path.curveTo(p[i].x, p[i].y, p[i + 1].x, p[i + 1].y, p[i + 2].x, p[i + 2].y);
    }
    for (; i < p.length; i++) {
      path.lineTo(p[i].x, p[i].y);
    }
    return path;
  }
}
