/*
 * Immutable pair of a graph and its render hint, both fixed at construction.
 */
package app.graph;

import app.base.Graph;

/**
 * Value stored under RenderKeys.KEY while a graph is painted: the graph and its render hint.
 */
class HintValue {
  private final Graph graph;
  private final RenderHint hint;

  HintValue(Graph graph, RenderHint hint) {
    this.graph = graph;
    this.hint = hint;
  }

  Graph getGraph() {
    return graph;
  }

  RenderHint getRenderHint() {
    return hint;
  }
}
