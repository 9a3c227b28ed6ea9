/*
 * Makes Obstacle records from a rectangle and an owner node, a new record on each call.
 */
package app.graph.orthogonal;

import app.base.Node;
import app.geom.Rect;

/**
 * Makes the obstacle records of an orthogonal placement.
 */
class ObstacleFactory {
  Obstacle create(Rect bounds, Node owner) {
    return new Obstacle(bounds, owner);
  }
}
