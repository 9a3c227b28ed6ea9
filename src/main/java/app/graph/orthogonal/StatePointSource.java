/*
 * Adapts the layout state to PointSource: an edge is known when the state has edge data for it,
 * and its points come from that data.
 */
package app.graph.orthogonal;

import app.base.Edge;
import java.util.List;

/**
 * Points the layout state's edge data give for an edge.
 */
class StatePointSource implements PointSource {
  private final LayoutState ss;

  StatePointSource(LayoutState ss) {
    this.ss = ss;
  }

  public boolean contains(Edge e) {
    return ss.getEdgeData(e) != null;
  }

  public List getPoints(Edge e) {
    // Reads the edge data without a null check, so call contains first for an edge that may be
    // unknown.
    return ss.getEdgeData(e).getPoints();
  }
}
