package app.graph.orthogonal;

import app.geom.Rect;

/**
 * Cell of a search graph; a path is a chain of cells.
 */
class Ae {
  final int column;
  final int row;
  private final Rect bounds;

  Ae(int column, int row, Rect bounds) {
    this.column = column;
    this.row = row;
    this.bounds = bounds;
  }

  Rect a_9() {
    return bounds;
  }
}
