/*
 * Collects the edges to route on one search graph; only the search graph is stored, and the setup
 * argument is not kept.
 */
package app.graph.orthogonal;

import app.base.Edge;
import java.util.ArrayList;
import java.util.List;

/**
 * Request of a path search: the edges to route on a search graph.
 */
class PathRequest {
  final SearchGraph graph;
  final List<Edge> edges = new ArrayList<>();

  /** A request of the setup cfg on the search graph g. */
  PathRequest(PathSearch cfg, SearchGraph g) {
    this.graph = g;
  }

  /**
   * Edges are searched in the order they are added.
   */
  void addEdge(Edge edge) {
    edges.add(edge);
  }
}
