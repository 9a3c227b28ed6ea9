/*
 * Immutable pair of the node at a dragged segment's end and a flag for sharing, both fixed at
 * construction and only read back.
 */
package app.graph.orthogonal;

import app.base.Node;

/**
 * End of a dragged segment: the node it lies at (null at a bend) and whether other edges share it.
 */
class SegmentAnchor {
  private final Node node;
  private final boolean shared;

  SegmentAnchor(Node node, boolean shared) {
    this.node = node;
    this.shared = shared;
  }

  Node getNode() {
    return node;
  }

  boolean isShared() {
    return shared;
  }
}
