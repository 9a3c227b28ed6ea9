/*
 * Forwards each edge and node to the owner's sloppy paint methods and drops the layer number. The
 * constructor's second argument is ignored.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Element painter of a GraphPainter's sloppy plain passes.
 */
class SloppyPainter implements LayerPainter {
  private final GraphPainter owner;

  SloppyPainter(GraphPainter owner, Object unused) {
    this.owner = owner;
  }

  public void paintEdge(Graphics2D gfx, int layer, EdgeRealizer edge) {
    owner.paintEdgeSloppy(gfx, edge);
  }

  public void paintNode(Graphics2D gfx, int layer, NodeRealizer node) {
    owner.paintNodeSloppy(gfx, node);
  }
}
