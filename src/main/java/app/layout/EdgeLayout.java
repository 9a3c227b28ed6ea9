/*
 * Read-only path access: bends by index from 0 to bendCount - 1, plus the source and target end
 * points.
 */
package app.layout;

import app.geom.Point;

/**
 * Path of an edge: its bends and its end offsets relative to the centres of its end nodes.
 */
public interface EdgeLayout {
  int bendCount();

  /**
   * The absolute location of bend i.
   */
  Point getPoint(int index);

  Point getSource();

  Point getTarget();
}
