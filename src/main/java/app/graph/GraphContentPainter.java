/*
 * A pair of callbacks that a canvas calls with its graph, one for full and one for sloppy
 * painting.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * What a canvas calls to paint its graph.
 */
public interface GraphContentPainter {
  void paint(Graphics2D gfx, GraphView graph);

  void paintSloppy(Graphics2D gfx, GraphView graph);
}
