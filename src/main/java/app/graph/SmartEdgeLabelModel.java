/*
 * Converts between a label parameter and a label box along the path from FreeLabelModel.path.
 * computeLocation turns a parameter into a box through place, and createModelParameter goes the
 * other way from the path point nearest the box centre. Both use the normal (-dy, dx), so a box
 * placed RIGHT at distance d, measured to its centre, gives back RIGHT and d.
 */
package app.graph;

import app.geom.Location;
import app.geom.Point;
import app.geom.Position;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Edge label model that places a label on a segment of the edge's path at a ratio along it, on
 * the path or at a distance to its right or left. The angle and the rotation flags are kept for
 * drawing; the box itself is not rotated. A null parameter is the middle of the first segment.
 */
public class SmartEdgeLabelModel implements EdgeLabelModel {
  private final double defaultAngle;
  private final double defaultDistance;
  private final boolean autoRotationEnabled;
  private final boolean autoFlippingEnabled;

  public SmartEdgeLabelModel(double defaultAngle, double defaultDistance, boolean autoRotationEnabled, boolean autoFlippingEnabled) {
    this.defaultAngle = defaultAngle;
    this.defaultDistance = defaultDistance;
    this.autoRotationEnabled = autoRotationEnabled;
    this.autoFlippingEnabled = autoFlippingEnabled;
  }

  public double getDefaultAngle() {
    return defaultAngle;
  }

  public double getDefaultDistance() {
    return defaultDistance;
  }

  public boolean isAutoRotationEnabled() {
    return autoRotationEnabled;
  }

  public boolean isAutoFlippingEnabled() {
    return autoFlippingEnabled;
  }

  public Location computeLocation(Position size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    SmartEdgeLabelModelParameter p = parameter != null ? (SmartEdgeLabelModelParameter) parameter
        : new SmartEdgeLabelModelParameter(0, 0.5, defaultDistance, true, SmartEdgeLabelModelParameter.CENTER, defaultAngle);
    // RIGHT becomes 1 and LEFT becomes -1. CENTER, or any other byte, gives 0, and 0 cancels the
    // distance entirely.
    int side = p.getPosition() == SmartEdgeLabelModelParameter.RIGHT ? 1 : p.getPosition() == SmartEdgeLabelModelParameter.LEFT ? -1 : 0;
    return place(size, FreeLabelModel.path(edge, source, target), p.getSegment(), p.getRatio(), side, p.getDistance(), p.getDistanceToCenter());
  }

  /**
   * The parameter of the path point nearest to the box centre: its segment and ratio, the side
   * the centre lies on (within half a unit counts as on the path) and its distance.
   */
  public Object createModelParameter(Location box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    Point[] path = FreeLabelModel.path(edge, source, target);
    double cx = box.getPoint().x + box.getWidth() / 2;
    double cy = box.getPoint().y + box.getHeight() / 2;
    int segment = 0;
    double ratio = 0;
    double side = 0;
    double best = Double.MAX_VALUE;
    for (int i = 0; i + 1 < path.length; i++) {
      double dx = path[i + 1].x - path[i].x;
      double dy = path[i + 1].y - path[i].y;
      double length2 = dx * dx + dy * dy;
      // t is the centre projected onto the segment and clamped to 0..1; a zero-length segment uses
      // its start. Example: for segment (0,0)-(100,0) and centre (30,8), t is 0.3 and the offset
      // is (0,8).
      double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((cx - path[i].x) * dx + (cy - path[i].y) * dy) / length2));
      double ox = cx - path[i].x - t * dx;
      double oy = cy - path[i].y - t * dy;
      // Strict less-than keeps the earlier segment when two are equally near.
      if (ox * ox + oy * oy < best) {
        best = ox * ox + oy * oy;
        segment = i;
        ratio = t;
        // This is the signed distance along the normal; the example gives (8*100 - 0)/100 = 8,
        // which is RIGHT.
        side = length2 == 0 ? 0 : (oy * dx - ox * dy) / Math.sqrt(length2);
      }
    }
    // A path of fewer than two points leaves segment 0, ratio 0 and side 0, so the result is
    // CENTER.
    byte position = Math.abs(side) < 0.5 ? SmartEdgeLabelModelParameter.CENTER : side > 0 ? SmartEdgeLabelModelParameter.RIGHT : SmartEdgeLabelModelParameter.LEFT;
    return new SmartEdgeLabelModelParameter(segment, ratio, Math.abs(side), true, position, defaultAngle);
  }

  /**
   * The box of the given size centred at the ratio along the segment (clamped to the path), moved
   * sideways: side 1 to the right of the path's direction, -1 to the left, 0 not at all. The
   * distance runs to the box centre, or to its border.
   */
  public static Location place(Position size, Point[] path, int segment, double ratio, int side, double distance, boolean toCenter) {
    // Only the segment index is clamped, to 0 through length-2. The ratio is used as given, so
    // values outside 0..1 land beyond the segment's ends.
    int i = Math.max(0, Math.min(segment, path.length - 2));
    double dx = path[i + 1].x - path[i].x;
    double dy = path[i + 1].y - path[i].y;
    double length = Math.hypot(dx, dy);
    double nx = length == 0 ? 0 : -dy / length;
    double ny = length == 0 ? 0 : dx / length;
    // For a distance to the border, half the box's extent along the normal is added. On a
    // horizontal segment that is half the height, so a 20x10 box at distance 5 has its centre 10
    // from the path.
    double d = side * (distance + (toCenter ? 0 : (Math.abs(nx) * size.getWidth() + Math.abs(ny) * size.getHeight()) / 2));
    // Subtracting half the size turns the centre into the top-left corner. Segment (0,0)-(100,0),
    // ratio 0.5 and side 0 put a 20x10 box at (40,-5).
    return new Location(new Point(path[i].x + dx * ratio + nx * d - size.getWidth() / 2, path[i].y + dy * ratio + ny * d - size.getHeight() / 2),
        size.getWidth(), size.getHeight());
  }
}
