/*
 * Node that keeps its realizer and, in the constructor, points the realizer back at itself.
 */
package app.graph;

import app.base.Graph;
import app.base.Node;

/**
 * Node that carries a NodeRealizer.
 */
class GraphNode extends Node {
  NodeRealizer realizer;

  GraphNode(GraphView graph, NodeRealizer realizer) {
    super(graph);
    this.realizer = realizer;
    realizer.setNode(this);
  }

  /**
   * Only a GraphView target gets a copied realizer. Other graphs get a plain node copy.
   */
  public Node createCopy(Graph target) {
    // The new node gets a copy of the realizer, never this node's own realizer.
    if (target instanceof GraphView) {
      return ((GraphView) target).createNode(realizer.createCopy());
    }
    return super.createCopy(target);
  }
}
