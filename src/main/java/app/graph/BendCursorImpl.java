/*
 * List cursor over bends, built either from a given array or from all bends of a graph, edge after
 * edge and each edge in its own list order.
 */
package app.graph;

import app.base.EdgeCursor;
import app.base.ListCursor;
import java.util.ArrayList;

/**
 * Cursor over a list of bends; the graph constructor walks the bends of all edges in edge order.
 */
class BendCursorImpl extends ListCursor implements BendCursor {
  BendCursorImpl(Object[] bends) {
    super(bends);
  }

  BendCursorImpl(GraphView graph) {
    this(allBends(graph));
  }

  private static Object[] allBends(GraphView graph) {
    ArrayList<Object> bends = new ArrayList<>();
    for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
      bends.addAll(graph.getEdgeRealizer(edges.edge()).getBendList());
    }
    return bends.toArray();
  }

  public Bend bend() {
    return (Bend) current();
  }

  public void skipRemoved() {
    // In a backward walk the previous bend is the next one to visit, so the step is just prev.
    prev();
  }
}
