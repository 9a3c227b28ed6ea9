/*
 * Layer painter that ignores the layer and hands every edge and node to its GraphPainter's own
 * view painting.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Element painter of a GraphPainter's normal plain passes.
 */
class DefaultPainter implements LayerPainter {
  private final GraphPainter owner;

  DefaultPainter(GraphPainter owner, Object unused) {
    this.owner = owner;
  }

  public void paintEdge(Graphics2D gfx, int layer, EdgeRealizer edge) {
    owner.paintEdgeView(gfx, edge);
  }

  public void paintNode(Graphics2D gfx, int layer, NodeRealizer node) {
    owner.paintNodeView(gfx, node);
  }
}
