/*
 * Immutable holder of the grid spacing, fixed at construction; no snapping is done in this class.
 */
package app.graph.orthogonal;

/**
 * Grid that placements snap to.
 */
class SnapGrid {
  private final double spacing;

  SnapGrid(double spacing) {
    this.spacing = spacing;
  }

  /** The grid spacing. */
  double getSpacing() {
    return spacing;
  }
}
