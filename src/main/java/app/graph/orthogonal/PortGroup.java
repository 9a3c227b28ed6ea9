/*
 * Mutable group keyed by id; the edge list starts empty and callers add to it directly.
 */
package app.graph.orthogonal;

import app.base.EdgeList;

/**
 * The edges of one node that share an alignment id.
 */
class PortGroup {
  final Object id;
  final EdgeList edges = new EdgeList();

  PortGroup(Object id) {
    this.id = id;
  }
}
