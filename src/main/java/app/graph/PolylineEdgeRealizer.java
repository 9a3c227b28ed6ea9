/*
 * Edge realizer that draws straight segments by default; with smoothing on, each inner bend
 * becomes a quadratic curve between points on its two segments, with the bend as the control
 * point.
 */
package app.graph;

import app.geom.Point;
import java.awt.geom.Path2D;

/**
 * Edge drawn as straight segments; with smooth bends the corners are rounded.
 */
public class PolylineEdgeRealizer extends EdgeRealizer {
  /** How far before and after a bend a rounded corner starts. */
  static final double SMOOTHING = 10;

  private boolean smoothBends;

  public PolylineEdgeRealizer() {
  }

  public PolylineEdgeRealizer(EdgeRealizer source) {
    super(source);
    if (source instanceof PolylineEdgeRealizer) {
      smoothBends = ((PolylineEdgeRealizer) source).smoothBends;
    }
  }

  public EdgeRealizer createCopy() {
    return new PolylineEdgeRealizer(this);
  }

  public boolean isSmoothBends() {
    return smoothBends;
  }

  public void setSmoothBends(boolean smoothBends) {
    this.smoothBends = smoothBends;
  }

  protected Path2D createPath(Point[] points) {
    if (!smoothBends) {
      return super.createPath(points);
    }
    Path2D.Double path = new Path2D.Double();
    path.moveTo(points[0].x, points[0].y);
    // With only two points this loop is skipped and the path is a single straight line.
    for (int i = 1; i < points.length - 1; i++) {
      Point in = toward(points[i], points[i - 1]);
      Point out = toward(points[i], points[i + 1]);
      path.lineTo(in.x, in.y);
      path.quadTo(points[i].x, points[i].y, out.x, out.y);
    }
    path.lineTo(points[points.length - 1].x, points[points.length - 1].y);
    return path;
  }

  private static Point toward(Point from, Point to) {
    double d = Point.distance(from, to);
    // The cut is at most half the segment, so two corners never cross: a neighbour 100 away gives
    // t = 0.1 (10 units), one 8 away gives t = 0.5 (4 units), and equal points give t = 0 instead
    // of dividing by zero.
    double t = d == 0 ? 0 : Math.min(SMOOTHING, d / 2) / d;
    return new Point(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
  }
}
