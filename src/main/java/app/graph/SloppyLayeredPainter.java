/*
 * Forwards every edge and node, together with its layer, to the owning GraphPainter's layer-end
 * callbacks. The constructor's second argument is ignored.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Element painter of a GraphPainter's sloppy layered passes.
 */
class SloppyLayeredPainter implements LayerPainter {
  private final GraphPainter owner;

  SloppyLayeredPainter(GraphPainter owner, Object unused) {
    this.owner = owner;
  }

  public void paintEdge(Graphics2D gfx, int layer, EdgeRealizer edge) {
    owner.onEdgeLayerEnd(gfx, layer, edge);
  }

  public void paintNode(Graphics2D gfx, int layer, NodeRealizer node) {
    owner.onNodeLayerEnd(gfx, layer, node);
  }
}
