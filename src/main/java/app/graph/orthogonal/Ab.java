package app.graph.orthogonal;

/**
 * Entry of a path found by a search: one cell it passes.
 */
class Ab {
  private final Ae cell;

  Ab(Ae cell) {
    this.cell = cell;
  }

  Ae a() {
    return cell;
  }
}
