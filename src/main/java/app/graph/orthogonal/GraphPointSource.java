/*
 * Supplies edge points from the bends stored in the layout graph.
 */
package app.graph.orthogonal;

import app.base.Edge;
import app.layout.LayoutGraph;
import java.util.List;

/**
 * Points of the edges that keep their routes: their bends in the graph.
 */
class GraphPointSource implements PointSource {
  private final LayoutGraph graph;
  private final LayoutState ss;

  GraphPointSource(LayoutGraph graph, LayoutState ss) {
    this.graph = graph;
    this.ss = ss;
  }

  public boolean contains(Edge e) {
    // Edges the state marks fixed, which are to be routed, are excluded; only edges that keep
    // their routes supply points.
    return !ss.isFixed(e);
  }

  public List getPoints(Edge e) {
    return graph.getPoints(e);
  }
}
