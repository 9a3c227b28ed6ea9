/*
 * Holds the source and target candidate lists of one edge during a drag; both stay null until set,
 * and only the source list has a getter.
 */
package app.graph.orthogonal;

import java.util.List;

/**
 * Port candidates a drag gives the two ends of one edge.
 */
class CandidateSet {
  private List source;
  private List target;

  void setSourceCandidates(List candidates) {
    source = candidates;
  }

  void setTargetCandidates(List candidates) {
    target = candidates;
  }

  List getSourceCandidates() {
    return source;
  }
}
