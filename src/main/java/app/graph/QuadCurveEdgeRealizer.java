/*
 * Edge realizer that builds one quadratic curve per inner point, joining neighbouring curves at
 * the midpoints between inner points, so the line passes through the ends and those midpoints but
 * only near the bends.
 */
package app.graph;

import app.geom.Point;
import java.awt.geom.Path2D;

/**
 * Edge drawn as quadratic curves that use the bends as control points and pass through the
 * middles between them; the straightness (0 to 1) pulls each control point toward the straight
 * line.
 */
public class QuadCurveEdgeRealizer extends EdgeRealizer {
  private double straightness = 0.1;

  public QuadCurveEdgeRealizer() {
  }

  public QuadCurveEdgeRealizer(EdgeRealizer source) {
    super(source);
    if (source instanceof QuadCurveEdgeRealizer) {
      straightness = ((QuadCurveEdgeRealizer) source).straightness;
    }
  }

  public EdgeRealizer createCopy() {
    return new QuadCurveEdgeRealizer(this);
  }

  public double getStraightness() {
    return straightness;
  }

  public void setStraightness(double straightness) {
    this.straightness = straightness;
  }

  protected Path2D createPath(Point[] points) {
    Path2D.Double path = new Path2D.Double();
    path.moveTo(points[0].x, points[0].y);
    int last = points.length - 1;
    for (int i = 1; i < last; i++) {
      Point from = i == 1 ? points[0] : Point.midpoint(points[i - 1], points[i]);
      Point to = i == last - 1 ? points[last] : Point.midpoint(points[i], points[i + 1]);
      Point line = Point.midpoint(from, to);
      // The control point moves toward the chord's midpoint by the straightness: with 0.1, ends
      // (0, 0) and (20, 0) and bend (10, 10) give control (10, 9); a straightness of 1 makes each
      // piece straight.
      path.quadTo(points[i].x + (line.x - points[i].x) * straightness, points[i].y + (line.y - points[i].y) * straightness, to.x, to.y);
    }
    // Two points yield no curve, so a straight line is drawn instead.
    if (last == 1) {
      path.lineTo(points[1].x, points[1].y);
    }
    return path;
  }
}
