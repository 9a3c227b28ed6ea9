/*
 * Holds two lengths of an edge's style; copy() gives an independent copy because both are
 * primitives.
 */
package app.graph.orthogonal;

/**
 * Segment lengths of an edge: the minimum length of a segment, also the cost of leaving a node on
 * another side than the preferred one, and the minimum distance to other edges.
 */
class EdgeStyle {
  private double minimumLength;
  private double minimumDistance;

  /**
   * Only the minimum length has a getter; the minimum distance is only stored and copied.
   */
  double getLength() {
    return minimumLength;
  }

  void setMinimumLength(double length) {
    minimumLength = length;
  }

  void setMinimumDistance(double distance) {
    minimumDistance = distance;
  }

  EdgeStyle copy() {
    EdgeStyle c = new EdgeStyle();
    c.minimumLength = minimumLength;
    c.minimumDistance = minimumDistance;
    return c;
  }
}
