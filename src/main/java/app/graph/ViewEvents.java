/*
 * selectNode only marks the node as selected and does not clear any other selection.
 */
package app.graph;

import app.base.Node;

/**
 * Selection helpers used by the views.
 */
final class ViewEvents {
  private ViewEvents() {
  }

  static void selectNode(GraphView graph, Node node) {
    graph.setSelected(node, true);
  }
}
