/*
 * Prefers a candidate stored for the alignment id in the shared-port data. Otherwise it narrows
 * the candidate list of the first fixed edge at the node to the candidates every other fixed edge
 * also has, and returns the cheapest of what is left.
 */
package app.graph.orthogonal;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node;
import app.graph.PortCandidate;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds one port candidate that all edges with an alignment id at a node can use: the candidate
 * the shared-port data gives for the id, else the cheapest candidate every routed edge has at
 * that end.
 */
class SharedPortFinder {
  private final DataProvider sharedData;

  SharedPortFinder(LayoutInput input, DataProvider sharedData) {
    this.sharedData = sharedData;
  }

  /** Returns the shared candidate, or null if there is none. */
  PortCandidate findSharedCandidate(EdgeList edges, Node node, LayoutGraph graph, LayoutState ss, Object id) {
    // Any value for the id that is not a PortCandidate, including none, falls through to the
    // intersection.
    if (sharedData != null && sharedData.get(id) instanceof PortCandidate) {
      return (PortCandidate) sharedData.get(id);
    }
    List common = null;
    for (EdgeCursor it = edges.edges(); it.ok(); it.next()) {
      Edge e = it.edge();
      // Edges not fixed in the state are skipped and do not narrow the result.
      if (!ss.isFixed(e)) {
        continue;
      }
      // The source end is used only when the node is the edge's source and the id matches the
      // source alignment; otherwise the target end's list is taken.
      boolean end = e.source() == node && id.equals(ss.getAlignmentId(e, true));
      List c = ss.getPortInfo(e).getCandidateList(end);
      // One fixed edge without a candidate list makes sharing impossible, so the search stops at
      // once with null.
      if (c == null) {
        return null;
      }
      if (common == null) {
        common = c;
      } else {
        // Keeps only the candidates that have a match by value in this edge's list; e.g. common
        // [(A, 0, 0), (B, 5, 0)] and c [(B, 5, 0)] leave [(B, 5, 0)].
        common.removeIf(p -> c.stream().noneMatch(q -> same((PortCandidate) p, (PortCandidate) q)));
      }
    }
    PortCandidate best = null;
    // With no fixed edges common stays null and the empty iterator gives null; an empty
    // intersection also gives null.
    for (Iterator it = common == null ? new ArrayList().iterator() : common.iterator(); it.hasNext();) {
      PortCandidate pc = (PortCandidate) it.next();
      // Strict less-than keeps the earliest of equally cheap candidates.
      if (best == null || pc.getCost() < best.getCost()) {
        best = pc;
      }
    }
    return best;
  }

  /**
   * Compares the direction and the exact offsets but not the cost, so equal placements with
   * different costs match.
   */
  private static boolean same(PortCandidate p, PortCandidate q) {
    return p.getDirection() == q.getDirection() && p.getXOffset() == q.getXOffset() && p.getYOffset() == q.getYOffset();
  }
}
