/*
 * Callback that paints one element of one layer; the layer argument tells layered passes from
 * plain ones.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Paints one element of a GraphPainter's pass; layer is -1 in plain (not layered) passes.
 */
interface LayerPainter {
  void paintEdge(Graphics2D gfx, int layer, EdgeRealizer edge);

  void paintNode(Graphics2D gfx, int layer, NodeRealizer node);
}
