package app.graph;

import app.util.ObjectFilter;

/**
 * Accepts the objects that the owner does not match in the given graph.
 */
class GraphNodeFilter implements ObjectFilter {
  GraphNodeFilter(GraphFilterHelper owner, GraphView graph) {
    this.owner = owner;
    this.graph = graph;
  }
  
  /**
   * Inverts the match, so the accepted objects are exactly those the owner does not match in the
   * graph.
   */
  public boolean accept(Object node) {
    return !GraphFilterHelper.matches(owner, node, graph);
  }
  
  private final GraphView graph;
  private final GraphFilterHelper owner;
}
