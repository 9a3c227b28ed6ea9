/*
 * Stores the per-end candidates and constraints in two-element arrays that LayoutState fills
 * directly; the getters map true to index 0.
 */
package app.graph.orthogonal;

import app.layout.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Port candidates and constraints of the two ends of an edge (index 0 = source, 1 = target).
 */
class EdgePortInfo {
  final Collection[] candidates = new Collection[2];
  final PortConstraint[] constraints = new PortConstraint[2];

  /** The candidates at the source (true) or target end; empty when there are none. */
  Collection getCandidates(boolean end) {
    Collection c = candidates[end ? 0 : 1];
    // Callers can iterate without a null check, but adding to the shared empty list throws
    // UnsupportedOperationException.
    return c == null ? Collections.EMPTY_LIST : c;
  }

  /** The candidates as a list, or null when there are none. */
  List getCandidateList(boolean end) {
    Collection c = candidates[end ? 0 : 1];
    // Returns a new list on each call, so changing it leaves the stored collection as it is;
    // unlike getCandidates, a missing end gives null.
    return c == null ? null : new ArrayList(c);
  }

  PortConstraint getConstraint(boolean end) {
    return constraints[end ? 0 : 1];
  }
}
