/*
 * Immutable value read by SmartEdgeLabelModel. Segment and ratio fix the point on the path,
 * position and distance the sideways shift, and distanceToCenter whether the distance ends at the
 * box centre or its border. The angle only passes through.
 */
package app.graph;

/**
 * Place of a label in a SmartEdgeLabelModel: segment, ratio along it, side and distance, angle.
 */
public class SmartEdgeLabelModelParameter {
  /**
   * computeLocation treats any byte other than RIGHT or LEFT like CENTER.
   */
  public static final byte CENTER = 0;
  public static final byte RIGHT = 1;
  public static final byte LEFT = 2;

  private final int segment;
  private final double ratio;
  private final double distance;
  private final boolean distanceToCenter;
  private final byte position;
  private final double angle;

  public SmartEdgeLabelModelParameter(int segment, double ratio, double distance, boolean distanceToCenter, byte position, double angle) {
    this.segment = segment;
    this.ratio = ratio;
    this.distance = distance;
    this.distanceToCenter = distanceToCenter;
    this.position = position;
    this.angle = angle;
  }

  public int getSegment() {
    return segment;
  }

  public double getRatio() {
    return ratio;
  }

  public double getDistance() {
    return distance;
  }

  public boolean getDistanceToCenter() {
    return distanceToCenter;
  }

  public byte getPosition() {
    return position;
  }

  public double getAngle() {
    return angle;
  }
}
