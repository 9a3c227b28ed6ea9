/*
 * Static helpers used around node animations. beginMove and endMove bracket a move in one pre/post
 * event pair on the node's GraphView. createSnapshot paints a region of the graph into an image.
 */
package app.graph;

import app.base.NodeList;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/**
 * Helpers for animations on a graph.
 */
final class GraphUtil {
  private GraphUtil() {
  }

  /**
   * Opens one undoable change for a move of the node: the node's graph opens a batch and backs
   * the realizer up. Nothing happens for a drawable that is no node of a GraphView.
   */
  static void beginMove(NodeRealizer node, MoveListener listener) {
    GraphView graph = graphOf(node);
    if (graph != null) {
      // The pre-event comes first so the realizer backup falls inside the opened batch. Each
      // beginMove needs a matching endMove.
      graph.firePreEvent();
      graph.backupNodeRealizers(new NodeList(node.getNode()).nodes());
    }
  }

  /** Closes the change opened by beginMove. */
  static void endMove(NodeRealizer node, MoveListener listener) {
    GraphView graph = graphOf(node);
    if (graph != null) {
      graph.firePostEvent();
    }
  }

  private static GraphView graphOf(NodeRealizer node) {
    return node.getNode() != null && node.getNode().getGraph() instanceof GraphView
        ? (GraphView) node.getNode().getGraph() : null;
  }

  /**
   * Pictures the region: the nodes and edges of the graph painted into an image of the region's
   * size, clipped to the shape.
   */
  static Snapshot createSnapshot(Shape shape, Rectangle region, GraphView graph) {
    // Both sizes are kept at least 1, since BufferedImage rejects a zero width or height.
    BufferedImage image = new BufferedImage(Math.max(1, region.width), Math.max(1, region.height), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    // The translation maps the region's corner to the image origin, so the clip shape stays in
    // graph coordinates.
    g.translate(-region.x, -region.y);
    g.clip(shape);
    // Edges are painted first so that nodes cover them.
    for (app.base.EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      graph.getEdgeRealizer(ec.edge()).paint(g);
    }
    for (app.base.NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      graph.getNodeRealizer(nc.node()).paint(g);
    }
    g.dispose();
    return new Snapshot(image, region);
  }
}
