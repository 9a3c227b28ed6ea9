package app.graph.orthogonal;

import app.base.Node;
import app.geom.Rect;

/**
 * Obstacle of a path search: a rectangle and the node it belongs to.
 */
class Ai {
  final Rect bounds;
  final Node owner;

  Ai(Rect bounds, Node owner) {
    this.bounds = bounds;
    this.owner = owner;
  }
}
