package app.graph.orthogonal;

/**
 * Grid that placements snap to.
 */
class n9 {
  private final double spacing;

  n9(double spacing) {
    this.spacing = spacing;
  }

  /** The grid spacing. */
  double a() {
    return spacing;
  }
}
