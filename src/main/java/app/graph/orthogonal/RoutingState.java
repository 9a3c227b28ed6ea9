/*
 * Reads the per-edge port constraints and candidates from the graph's data providers on every
 * call, so a change to a provider shows up at once. Route info is kept in a map and made the first
 * time an edge is asked for. getRoute and isUnrouted share that map, so both see the same info
 * object for an edge.
 */
package app.graph.orthogonal;

import app.base.DataProvider;
import app.base.Edge;
import app.graph.PortCandidate;
import app.graph.support.LayoutDataKeys;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Routing state of the edges of a layout graph: the port constraints and candidates of their ends,
 * read from the graph's data providers, and the routes found so far.
 */
class RoutingState {
  private final LayoutGraph graph;
  private final Map<Edge, EdgeRouteInfo> routes = new HashMap<>();

  RoutingState(LayoutGraph graph) {
    this.graph = graph;
  }

  /** The port constraint of the source (atSource) or target end, or null. */
  PortConstraint getPortConstraint(Edge edge, boolean atSource) {
    // The target key belongs to PortConstraint, not LayoutDataKeys; with no provider registered
    // for the key the result is null.
    return (PortConstraint) value(atSource ? LayoutDataKeys.SOURCE_PORT_CONSTRAINT : PortConstraint.TARGET_PC_KEY, edge);
  }

  /** The port candidates of the source (atSource) or target end, or null. */
  Collection<PortCandidate> getPortCandidates(Edge edge, boolean atSource) {
    // With no provider registered for the key the result is null, the same as for an edge that has
    // no candidates.
    return (Collection<PortCandidate>) value(atSource ? LayoutDataKeys.SOURCE_PORT_CANDIDATES : LayoutDataKeys.TARGET_PORT_CANDIDATES, edge);
  }

  EdgeRouteInfo getRoute(Edge edge) {
    // Creates and stores an empty EdgeRouteInfo on first request, so the result is never null and
    // later calls get the same object.
    return routes.computeIfAbsent(edge, e -> new EdgeRouteInfo());
  }

  /** True for an edge that has no route yet: it is still to be routed, so it is no obstacle. */
  boolean isUnrouted(Edge edge) {
    // Also registers an entry, through getRoute, for an edge not seen before.
    return !getRoute(edge).isRouted();
  }

  /**
   * Looks up the provider each time rather than keeping it, and returns null when the key has
   * none.
   */
  private Object value(Object key, Edge edge) {
    DataProvider provider = graph.getDataProvider(key);
    return provider == null ? null : provider.get(edge);
  }
}
