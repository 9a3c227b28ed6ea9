/*
 * Pairs a search graph with its own searcher; the searcher is made once per setup, so its greedy
 * setting stays with it.
 */
package app.graph.orthogonal;

/**
 * Path-search setup: the search graph and the searcher that runs on it.
 */
class PathSearch {
  final SearchGraph searchGraph;
  private final PathSearcher searcher = new PathSearcher();

  PathSearch(SearchGraph searchGraph) {
    this.searchGraph = searchGraph;
  }

  PathSearcher getSearcher() {
    return searcher;
  }
}
