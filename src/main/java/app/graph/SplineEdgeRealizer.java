/*
 * Turns the edge's points into a Path2D of cubic curves that passes through every point.
 */
package app.graph;

import app.geom.Point;
import java.awt.geom.Path2D;

/**
 * Edge drawn as a smooth spline through its ends and bends (Catmull-Rom).
 */
public class SplineEdgeRealizer extends EdgeRealizer {
  public SplineEdgeRealizer() {
  }

  public SplineEdgeRealizer(EdgeRealizer source) {
    super(source);
  }

  public EdgeRealizer createCopy() {
    return new SplineEdgeRealizer(this);
  }

  protected Path2D createPath(Point[] p) {
    Path2D.Double path = new Path2D.Double();
    path.moveTo(p[0].x, p[0].y);
    for (int i = 0; i + 1 < p.length; i++) {
      Point before = p[Math.max(0, i - 1)];
      Point after = p[Math.min(p.length - 1, i + 2)];
      // The control points are p[i] plus a sixth of (p[i+1] minus the point before it), and p[i+1]
      // minus a sixth of (the point after it minus p[i]). At the ends, the end point stands in for
      // the missing neighbour. For (0,0),(60,0),(60,60) this gives (10,0) and (50,-10).
      path.curveTo(p[i].x + (p[i + 1].x - before.x) / 6, p[i].y + (p[i + 1].y - before.y) / 6,
          p[i + 1].x - (after.x - p[i].x) / 6, p[i + 1].y - (after.y - p[i].y) / 6, p[i + 1].x, p[i + 1].y);
    }
    return path;
  }
}
