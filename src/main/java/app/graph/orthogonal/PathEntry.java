/*
 * Wraps one search cell of a found path; the entries keep the path's order.
 */
package app.graph.orthogonal;

/**
 * Entry of a path found by a search: one cell it passes.
 */
class PathEntry {
  private final SearchCell cell;

  PathEntry(SearchCell cell) {
    this.cell = cell;
  }

  SearchCell getCell() {
    return cell;
  }
}
