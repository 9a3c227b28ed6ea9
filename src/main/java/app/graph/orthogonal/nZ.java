package app.graph.orthogonal;

/**
 * Path-search setup: the search graph U and the searcher that runs on it.
 */
class nZ {
  final SearchGraph U;
  private final nz searcher = new nz();

  nZ(SearchGraph U) {
    this.U = U;
  }

  nz a() {
    return searcher;
  }
}
