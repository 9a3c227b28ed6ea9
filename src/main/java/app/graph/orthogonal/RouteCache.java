/*
 * Maps each edge to a RouteEntry wrapping its route; put replaces any earlier entry for the same
 * edge.
 */
package app.graph.orthogonal;

import app.base.Edge;
import java.util.HashMap;

/**
 * Routes of the edges as they were when the drag started.
 */
class RouteCache {
  private final HashMap<Edge, RouteEntry> entries = new HashMap<>();

  void put(Edge e, EdgeRoute route) {
    entries.put(e, new RouteEntry(route));
  }

  RouteEntry getEntry(Edge e) {
    return entries.get(e);
  }

  /**
   * Null both for an edge with no entry and for an entry whose route is null.
   */
  EdgeRoute getRoute(Edge e) {
    RouteEntry entry = entries.get(e);
    return entry == null ? null : entry.route;
  }
}
