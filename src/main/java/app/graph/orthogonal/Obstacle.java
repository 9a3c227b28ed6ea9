/*
 * Pairs an obstacle rectangle with its owner node, so searches can pass obstacles of an edge's own
 * end nodes.
 */
package app.graph.orthogonal;

import app.base.Node;
import app.geom.Rect;

/**
 * Obstacle of a path search: a rectangle and the node it belongs to.
 */
class Obstacle {
  final Rect bounds;
  final Node owner;

  Obstacle(Rect bounds, Node owner) {
    this.bounds = bounds;
    this.owner = owner;
  }
}
