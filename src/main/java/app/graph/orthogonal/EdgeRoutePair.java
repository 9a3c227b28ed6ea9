/*
 * Pairs an edge with its route; both references are final.
 */
package app.graph.orthogonal;

import app.base.Edge;

/**
 * An edge with its route.
 */
class EdgeRoutePair {
  final Edge edge;
  final EdgeRoute route;

  EdgeRoutePair(Edge edge, EdgeRoute route) {
    this.edge = edge;
    this.route = route;
  }
}
