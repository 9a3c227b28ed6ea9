/*
 * Edge realizer that draws one quadratic curve between the end points and ignores any points
 * between them. The bulge is either a fixed height or a ratio times the end-to-end distance,
 * chosen by the arc type; all three settings are copied when copying from another arc realizer.
 */
package app.graph;

import app.geom.Point;
import java.awt.geom.Path2D;

/**
 * Edge drawn as an arc from end to end. The arc's height is fixed, or a ratio of the distance
 * between the ends.
 */
public class ArcEdgeRealizer extends EdgeRealizer {
  public static final byte FIXED_HEIGHT = 0;
  public static final byte FIXED_RATIO = 1;

  private byte arcType = FIXED_RATIO;
  private float arcHeight = 20;
  private float arcRatio = 0.3f;

  public ArcEdgeRealizer() {
  }

  public ArcEdgeRealizer(EdgeRealizer source) {
    super(source);
    if (source instanceof ArcEdgeRealizer) {
      ArcEdgeRealizer arc = (ArcEdgeRealizer) source;
      arcType = arc.arcType;
      arcHeight = arc.arcHeight;
      arcRatio = arc.arcRatio;
    }
  }

  public EdgeRealizer createCopy() {
    return new ArcEdgeRealizer(this);
  }

  public byte getArcType() {
    return arcType;
  }

  public void setArcType(byte arcType) {
    this.arcType = arcType;
  }

  public float getArcHeight() {
    return arcHeight;
  }

  public void setArcHeight(float arcHeight) {
    this.arcHeight = arcHeight;
  }

  public float getArcRatio() {
    return arcRatio;
  }

  public void setArcRatio(float arcRatio) {
    this.arcRatio = arcRatio;
  }

  /**
   * A curve from the first to the last point whose middle lies the arc height to the left of the
   * straight line.
   */
  protected Path2D createPath(Point[] points) {
    Point s = points[0];
    Point t = points[points.length - 1];
    double length = Point.distance(s, t);
    double height = arcType == FIXED_HEIGHT ? arcHeight : arcRatio * length;
    // (nx, ny) is the unit normal to the end-to-end direction; when the ends coincide both are
    // zero, so the curve has no bulge.
    double nx = length == 0 ? 0 : (t.y - s.y) / length;
    double ny = length == 0 ? 0 : -(t.x - s.x) / length;
    Path2D.Double path = new Path2D.Double();
    path.moveTo(s.x, s.y);
    // A quadratic curve's midpoint lies halfway between the chord's middle and the control point,
    // so the control point is set 2 * height off to put the midpoint at height. Example: (0, 0) to
    // (100, 0) with ratio 0.3 gives height 30, control point (50, -60) and midpoint (50, -30).
    path.quadTo((s.x + t.x) / 2 + 2 * height * nx, (s.y + t.y) / 2 + 2 * height * ny, t.x, t.y);
    return path;
  }
}
