/*
 * Immutable holder of the distance; SegmentSpreader multiplies it by a segment's slot to get that
 * segment's offset.
 */
package app.graph.orthogonal;

/**
 * Spacing of the router: the distance kept between parallel segments.
 */
class SpacingSettings {
  private final double distance;

  SpacingSettings(double distance) {
    this.distance = distance;
  }

  double getDistance() {
    return distance;
  }
}
