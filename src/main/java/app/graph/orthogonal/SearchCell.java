/*
 * Immutable grid cell: its column and row in the owning grid and its rectangle in graph
 * coordinates, all fixed at construction.
 */
package app.graph.orthogonal;

import app.geom.Rect;

/**
 * Cell of a search graph; a path is a chain of cells.
 */
class SearchCell {
  final int column;
  final int row;
  private final Rect bounds;

  SearchCell(int column, int row, Rect bounds) {
    this.column = column;
    this.row = row;
    this.bounds = bounds;
  }

  Rect getBounds() {
    return bounds;
  }
}
