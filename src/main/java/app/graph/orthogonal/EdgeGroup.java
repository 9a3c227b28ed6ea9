/*
 * Ties a set of edges at one node to a shared routing structure. The constructor registers the
 * group in the LayoutState for each edge, which demotes any earlier group of that edge to its
 * secondary group. The dummy node and connector edge are set later; once both are set isEnabled
 * holds, and isAtSource and isAtTarget treat the dummy like the node. Per-edge routes are kept in
 * the group itself.
 */
package app.graph.orthogonal;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node;
import java.util.HashMap;

/**
 * Edges that share a group id at one node. Placed, the group gets a dummy node where its edges
 * meet and a connector edge from its node to the dummy; only then is it enabled. A group created
 * for aligned ports (assigned) is locked: its edges keep one channel and are not spread or moved.
 */
class EdgeGroup {
  private final Node node;
  private final EdgeList edges;
  private final boolean bound;
  private final boolean assigned;
  private final HashMap<Edge, EdgeRoute> routes = new HashMap<>();
  private Node dummy;
  private Edge connector;

  /**
   * Makes the group the edges' group in the layout state.
   *
   * @param key the id the edges share
   */
  EdgeGroup(Node node, EdgeList edges, boolean bound, boolean assigned, Object key, LayoutState ss) {
    this.node = node;
    this.edges = edges;
    this.bound = bound;
    this.assigned = assigned;
    // Creating a group is enough to reassign its edges; an edge already in another group keeps
    // that one as its secondary group.
    for (EdgeCursor it = edges.edges(); it.ok(); it.next()) {
      ss.setGroup(it.edge(), this);
    }
  }

  boolean isEnabled() {
    // Both parts are needed: with only the dummy node set, the group still counts as disabled.
    return dummy != null && connector != null;
  }

  boolean isLocked() {
    return assigned;
  }

  boolean isBound() {
    return bound;
  }

  EdgeList getEdges() {
    return edges;
  }

  void removeEdge(Edge e) {
    // Only the group's list changes; the LayoutState still maps the edge to this group until the
    // caller detaches it.
    edges.remove(e);
  }

  /** A route the router stored for the edge, or null. */
  EdgeRoute getRoute(Edge e) {
    return routes.get(e);
  }

  void setRoute(Edge e, EdgeRoute route) {
    routes.put(e, route);
  }

  Node getNode() {
    return node;
  }

  Node getDummyNode() {
    return dummy;
  }

  void setDummyNode(Node dummy) {
    this.dummy = dummy;
  }

  Edge getConnectorEdge() {
    return connector;
  }

  void setConnectorEdge(Edge connector) {
    this.connector = connector;
  }

  /** Whether the edge starts at the group's node (or at its dummy node). */
  boolean isAtSource(Edge e) {
    // The dummy test lets an edge attached to the dummy node count as being at this end, e.g. an
    // edge whose source is the dummy.
    return e.source() == node || e.source() == dummy;
  }

  /** Whether the edge ends at the group's node (or at its dummy node). */
  boolean isAtTarget(Edge e) {
    return e.target() == node || e.target() == dummy;
  }
}
