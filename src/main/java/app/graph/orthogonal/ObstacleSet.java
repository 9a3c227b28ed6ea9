/*
 * Keeps enlarged copies of obstacles and answers whether a cell hits one that belongs to neither
 * end node of a route.
 */
package app.graph.orthogonal;

import app.base.Node;
import app.geom.Rect;
import java.util.ArrayList;
import java.util.List;

/**
 * Obstacles that path searches go around; routes and placements add to them once they are fixed.
 */
class ObstacleSet {
  private final List<Obstacle> obstacles = new ArrayList<>();

  /** Adds the obstacle grown by the margin on every side. */
  void add(Obstacle obstacle, double margin) {
    Rect r = obstacle.bounds;
    // A new record is stored, not the given one: a 10 x 10 box at (0,0) with margin 2 becomes 14 x
    // 14 at (-2,-2).
    obstacles.add(new Obstacle(new Rect(r.x - margin, r.y - margin, r.width + 2 * margin, r.height + 2 * margin), obstacle.owner));
  }

  /** The number of obstacles. */
  long size() {
    return obstacles.size();
  }

  /** True when an obstacle that belongs to neither end node overlaps the cell. */
  boolean blocks(Rect cell, Node source, Node target) {
    for (Obstacle obstacle : obstacles) {
      // Because of the owner test, a route may enter the obstacles of its own end nodes.
      if (obstacle.owner != source && obstacle.owner != target && Rect.overlaps(obstacle.bounds, cell)) {
        return true;
      }
    }
    return false;
  }
}
