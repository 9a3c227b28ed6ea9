/*
 * Holds the edge the router last found under the pointer, together with its graph and point, and
 * uses the router to paint and bound it. A drop splits that edge through the new node and then
 * forgets it.
 */
package app.graph;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Drag feedback of an EdgeRouter: remembers the edge under the pointer and draws it; on a drop it
 * has the router split that edge through the dropped node, when the router is enabled.
 */
class EdgeHandler implements BoundedPaintable {
  private final EdgeRouter router;
  private GraphView graph;
  private Edge edge;
  private Point at;

  EdgeHandler(EdgeRouter router) {
    this.router = router;
  }

  /** Remembers the edge under the pointer at; null for none. */
  void handleRoute(GraphView graph, Edge edge, Point at) {
    this.graph = graph;
    this.edge = edge;
    this.at = at;
  }

  /** Splits the remembered edge through the node and forgets it. */
  void drop(Node node) {
    // The edge may have been removed from the graph since it was found, and a disabled router
    // leaves the edge unsplit.
    if (edge != null && router.getEnabled() && graph.contains(edge)) {
      router.reconnect(graph, edge, at, node);
    }
    // Cleared whether or not a split happened, so the feedback paints nothing afterwards.
    edge = null;
  }

  public void paint(Graphics2D gfx) {
    if (edge != null) {
      router.drawEdge(gfx, graph.getEdgeRealizer(edge), at);
    }
  }

  public Rectangle getBounds() {
    // With no edge the bounds are an empty rectangle, so there is nothing to repaint.
    return edge != null ? router.computeBounds(graph.getEdgeRealizer(edge), at) : new Rectangle();
  }
}
