/*
 * Gives node collections a fixed reference to the graph they belong to.
 */
package app.graph;

import app.base.Graph;

/**
 * Base of node collections that belong to one graph.
 */
abstract class NodeBase {
  final Graph graph;

  NodeBase(Graph graph) {
    this.graph = graph;
  }
}
