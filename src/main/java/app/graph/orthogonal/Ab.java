package app.graph.orthogonal;

/**
 * Entry of a path found by a search: one cell it passes.
 */
class Ab {
  private final SearchCell cell;

  Ab(SearchCell cell) {
    this.cell = cell;
  }

  SearchCell a() {
    return cell;
  }
}
