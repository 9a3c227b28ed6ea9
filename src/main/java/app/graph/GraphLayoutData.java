/*
 * Wraps a layout so that every node gets a box: boxes from the layout win, and realizer boxes fill
 * the gaps. Label and edge lookups pass straight through. getBounds uses the same per-node
 * fallback when it has to compute bounds itself.
 */
package app.graph;

import app.base.Edge;
import app.base.Node;
import app.base.NodeCursor;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutModel;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A layout that gives the graph's own node boxes for the nodes the given layout leaves out, and
 * the boxes of all nodes as bounds when the given layout has none.
 */
class GraphLayoutData implements LayoutModel {
  private final GraphView graph;
  private final LayoutModel layout;

  GraphLayoutData(GraphView graph, LayoutModel layout) {
    this.graph = graph;
    this.layout = layout;
  }

  public NodeLayout getNodeLayout(Node node) {
    NodeLayout box = layout.getNodeLayout(node);
    // The realizer serves as the box for any node the layout gives none.
    return box != null ? box : graph.getNodeRealizer(node);
  }

  public NodeLabelLayout[] getNodeLabelLayouts(Node node) {
    return layout.getNodeLabelLayouts(node);
  }

  public EdgeLayout getEdgeLayout(Edge edge) {
    return layout.getEdgeLayout(edge);
  }

  public EdgeLabelLayout[] getEdgeLabelLayouts(Edge edge) {
    return layout.getEdgeLabelLayouts(edge);
  }

  /** A copy of the given bounds, else the union of all node boxes; null for an empty graph. */
  public Rectangle getBounds() {
    Rectangle given = layout.getBounds();
    if (given != null) {
      // Returns a copy, so callers cannot alter the layout's own rectangle.
      return new Rectangle(given);
    }
    Rectangle2D union = null;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      NodeLayout box = getNodeLayout(nc.node());
      Rectangle2D r = new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
      union = union == null ? r : union.createUnion(r);
    }
    // Rounds outward to whole numbers: boxes (0,0,10,10) and (20.5,0,10,10) unite to width 30.5,
    // which gives Rectangle(0,0,31,10).
    return union == null ? null : union.getBounds();
  }
}
