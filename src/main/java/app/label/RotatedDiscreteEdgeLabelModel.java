/*
 * Label model with nine fixed positions. computeLocation turns one position bit into a segment of
 * the edge's path, a fraction along it and a side, and SmartEdgeLabelModel.place builds the box
 * from these. createModelParameter runs that for each allowed bit and keeps the nearest. Both
 * methods depend on the same bit layout, so changing it means changing both.
 */
package app.label;

import app.geom.Location;
import app.geom.Point;
import app.geom.Position;
import app.graph.EdgeLabelModel;
import app.graph.FreeLabelModel;
import app.graph.SmartEdgeLabelModel;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Edge label model with nine positions, one bit each: near the target (shead 1, head 2, thead 4),
 * near the source (stail 8, tail 16, ttail 32) and in the middle (scenter 64, center 128, tcenter
 * 256). The s positions lie left of the path at the distance, the t positions right of it, the
 * others on it. The candidate mask holds the positions a label may take. The angle, rotation
 * flags and segment setting are kept for drawing; the box itself is not rotated.
 */
public class RotatedDiscreteEdgeLabelModel implements EdgeLabelModel {
  /**
   * Bits 1 to 256 as in the class comment; createModelParameter never tries other bits.
   */
  private final int candidateMask;
  /**
   * Passed to place for every position; the positions on the path get side 0.
   */
  private final double distance;
  private final double angle;
  private final boolean autoRotationEnabled;
  private final boolean autoFlippingEnabled;
  private final boolean positionRelativeToSegment;

  public RotatedDiscreteEdgeLabelModel(int candidateMask, double distance, double angle, boolean autoRotationEnabled, boolean autoFlippingEnabled,
      boolean positionRelativeToSegment) {
    this.candidateMask = candidateMask;
    this.distance = distance;
    this.angle = angle;
    this.autoRotationEnabled = autoRotationEnabled;
    this.autoFlippingEnabled = autoFlippingEnabled;
    this.positionRelativeToSegment = positionRelativeToSegment;
  }

  public int getCandidateMask() {
    return candidateMask;
  }

  public double getDistance() {
    return distance;
  }

  public double getAngle() {
    return angle;
  }

  public boolean isAutoRotationEnabled() {
    return autoRotationEnabled;
  }

  public boolean isAutoFlippingEnabled() {
    return autoFlippingEnabled;
  }

  public boolean getPositionRelativeToSegment() {
    return positionRelativeToSegment;
  }

  /** Head and tail lie on the last and first segment, centre in the middle one; null is center. */
  public Location computeLocation(Position size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    // A missing parameter means 128, the center position.
    int position = parameter == null ? 128 : ((RotatedDiscreteEdgeLabelModelParameter) parameter).getPosition();
    // The bit's index k selects the position: 0 to 2 near the target, 3 to 5 near the source, 6 to
    // 8 in the middle; e.g. 16 gives k = 4.
    int k = Integer.numberOfTrailingZeros(position);
    Point[] path = FreeLabelModel.path(edge, source, target);
    // A path of n points has n - 1 segments, the last at n - 2; e.g. 4 points give last = 2 and a
    // middle segment of last / 2 = 1.
    int last = path.length - 2;
    // Picks the segment (last, first or middle), the fraction along it (0.85, 0.15 or 0.5) and the
    // side k % 3 - 1 (-1 for s, 0 for plain, 1 for t); e.g. tail, bit 16 with k = 4, lies on
    // segment 0 at 0.15 with side 0.
    return SmartEdgeLabelModel.place(size, path, k < 3 ? last : k < 6 ? 0 : last / 2, k < 3 ? 0.85 : k < 6 ? 0.15 : 0.5, k % 3 - 1, distance, false);
  }

  /** The candidate position whose box centre is nearest to the box's centre. */
  public Object createModelParameter(Location box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    Position size = new Position(box.getWidth(), box.getHeight());
    int best = 0;
    double bestDistance = Double.MAX_VALUE;
    // Walks the nine bits 1, 2, 4 up to 256 and skips those not in the mask.
    for (int position = 1; position <= 256; position <<= 1) {
      if ((candidateMask & position) != 0) {
        Point p = computeLocation(size, edge, source, target, new RotatedDiscreteEdgeLabelModelParameter(position)).getPoint();
        // Compares the point of each computed location with the given box's point, the same kind
        // of point on both sides.
        double d = Point.distance(p, box.getPoint());
        // Strict less-than keeps the lowest bit when two positions are equally near.
        if (d < bestDistance) {
          bestDistance = d;
          best = position;
        }
      }
    }
    // With an empty mask nothing is picked and 0 is returned as the position.
    return new RotatedDiscreteEdgeLabelModelParameter(best);
  }
}
