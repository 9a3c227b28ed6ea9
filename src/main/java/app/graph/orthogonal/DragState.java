/*
 * Gathers what one segment drag works on. The end anchors of the dragged segment decide, through
 * touchesStart and touchesEnd, which segments share its nodes. The cache keeps the routes from
 * before the drag, while the current-route map and the per-edge candidate sets start empty and are
 * filled by callers as the drag proceeds.
 */
package app.graph.orthogonal;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of one segment drag: the dragged edge and segment, the routes before the drag (cache)
 * and now, the edges the drag affects and the port candidates the drag gives them.
 */
class DragState {
  private final Edge edge;
  private final ActiveSegment active;
  private final RouteCache cache;
  private final EdgeList affected;
  /**
   * Returned as is by getCurrentRoutes, so a caller's puts change the drag state directly.
   */
  private final Map<Edge, EdgeRoute> current = new HashMap<>();
  private final Map<Edge, CandidateSet> candidates = new HashMap<>();

  DragState(Edge edge, ActiveSegment active, RouteCache cache, EdgeList affected) {
    this.edge = edge;
    this.active = active;
    this.cache = cache;
    this.affected = affected;
  }

  Edge getEdge() {
    return edge;
  }

  RouteCache getRouteCache() {
    return cache;
  }

  ActiveSegment getActiveSegment() {
    return active;
  }

  SegmentAnchor getStartAnchor() {
    return active.getStartAnchor();
  }

  /** Whether the segment touches the node of the dragged segment's start anchor. */
  boolean touchesStart(SegmentInfo info) {
    return info.touches(active.getStartAnchor().getNode());
  }

  /** Whether the segment touches the node of the dragged segment's end anchor. */
  boolean touchesEnd(SegmentInfo info) {
    return info.touches(active.getEndAnchor().getNode());
  }

  EdgeCursor getAffectedEdges() {
    return affected.edges();
  }

  /** Routes as the drag has changed them so far. */
  Map<Edge, EdgeRoute> getCurrentRoutes() {
    return current;
  }

  CandidateSet getCandidateSet(Edge e) {
    // Made on the first request and kept, so repeated calls for one edge return the same set and
    // every edge asked for has one.
    return candidates.computeIfAbsent(e, k -> new CandidateSet());
  }
}
