/*
 * Immutable value handed to a placement: node, edges and the tight flag are set once in the
 * constructor and only read back through the getters.
 */
package app.graph.orthogonal;

import app.base.EdgeList;
import app.base.Node;

/**
 * Placement request: the node, its incident edges and whether the placement is tight (keeps a
 * small clearance and a window that is not stretched toward the edges' ends).
 */
class PlacementRequest {
  private final Node node;
  private final EdgeList edges;
  /**
   * Only stored here; nothing in this class applies the clearance or window the flag stands for.
   */
  private final boolean tight;

  PlacementRequest(Node node, EdgeList edges, boolean tight) {
    this.node = node;
    this.edges = edges;
    this.tight = tight;
  }

  Node getNode() {
    return node;
  }

  EdgeList getEdges() {
    return edges;
  }

  boolean isTight() {
    return tight;
  }
}
