/*
 * Forwards each element of a layered pass, with its layer, to the owning GraphPainter's begin
 * callbacks, so the owner decides how the element is painted.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Element painter of a GraphPainter's normal layered passes.
 */
class LayeredPainter implements LayerPainter {
  private final GraphPainter owner;

  LayeredPainter(GraphPainter owner, Object unused) {
    this.owner = owner;
  }

  public void paintEdge(Graphics2D gfx, int layer, EdgeRealizer edge) {
    owner.onEdgeLayerBegin(gfx, layer, edge);
  }

  public void paintNode(Graphics2D gfx, int layer, NodeRealizer node) {
    owner.onNodeLayerBegin(gfx, layer, node);
  }
}
