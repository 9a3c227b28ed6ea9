/*
 * Immutable holder of the bound node, fixed at construction; the bounds rule itself is not checked
 * in this class.
 */
package app.graph.orthogonal;

import app.base.Node;

/**
 * Binds an edge's port to a node: the port has to lie within that node's padded bounds.
 */
class PortBinding {
  private final Node node;

  PortBinding(Node node) {
    this.node = node;
  }

  Node getNode() {
    return node;
  }
}
