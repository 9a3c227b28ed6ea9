/*
 * The central per-run store that the routing classes share. It copies the edges to be routed into
 * its own set at construction, and createEdge adds new edges to that set so they are routed too.
 * Groups register themselves through setGroup. The per-end maps are pairs indexed by at(); port
 * info is made on first access, while edge data, group ids and alignment ids are null until set.
 */
package app.graph.orthogonal;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Router state over a layout graph: the edges to be routed ("fixed"), the edge groups, and per
 * edge its data, port candidates and constraints, and its group and alignment ids. Per-end
 * members take end = true for the source end and false for the target end.
 */
class LayoutState {
  private final LayoutGraph graph;
  /**
   * Its own copy of the caller's collection, so later changes to that collection do not change
   * which edges are routed.
   */
  private final HashSet fixed;
  private final HashSet direct = new HashSet();
  private final ArrayList groups = new ArrayList();
  private final HashMap<Edge, EdgeGroup> group = new HashMap<>();
  /**
   * Holds the group an edge had before its current one was set.
   */
  private final HashMap<Edge, EdgeGroup> secondary = new HashMap<>();
  private final HashMap<Edge, EdgePortInfo> ports = new HashMap<>();
  private final HashMap<Edge, EdgeData> data = new HashMap<>();
  /**
   * Index 0 holds the source-end ids and index 1 the target-end ids, matching at().
   */
  private final HashMap[] groupIds = {new HashMap(), new HashMap()};
  private final HashMap[] deferredIds = {new HashMap(), new HashMap()};
  private final HashMap[] alignmentIds = {new HashMap(), new HashMap()};

  LayoutState(LayoutGraph graph, Collection routedEdges) {
    this.graph = graph;
    this.fixed = new HashSet(routedEdges);
  }

  /**
   * Maps an end to its array index: true (source) gives 0, false (target) gives 1.
   */
  private static int at(boolean end) {
    return end ? 0 : 1;
  }

  boolean hasGroups() {
    return !groups.isEmpty();
  }

  Collection getGroups() {
    return groups;
  }

  void addGroup(EdgeGroup g) {
    groups.add(g);
  }

  EdgeGroup getGroup(Edge e) {
    return group.get(e);
  }

  /** Makes g the edge's group; a different group it had becomes its secondary group. */
  void setGroup(Edge e, EdgeGroup g) {
    EdgeGroup old = group.put(e, g);
    // Setting the same group again leaves the secondary map alone, while a third group overwrites
    // the secondary: groups A, then B, then C leave C as the current group and B as the secondary.
    if (old != null && old != g) {
      secondary.put(e, old);
    }
  }

  EdgeGroup getSecondaryGroup(Edge e) {
    return secondary.get(e);
  }

  /** Takes the edge out of its group; its secondary group stays for the caller to clear. */
  void detach(Edge e) {
    // After this, getGroup returns null while getSecondaryGroup may still return a group.
    group.remove(e);
  }

  /** Whether the edge is to be routed; the others keep their routes. */
  boolean isFixed(Edge e) {
    return fixed.contains(e);
  }

  EdgePortInfo getPortInfo(Edge e) {
    // Made on first use and kept, so the setters for both ends fill the same object.
    return ports.computeIfAbsent(e, k -> new EdgePortInfo());
  }

  void setPortCandidates(Edge e, Collection candidates, boolean end) {
    getPortInfo(e).candidates[at(end)] = candidates;
  }

  void setPortConstraint(Edge e, PortConstraint constraint, boolean end) {
    getPortInfo(e).constraints[at(end)] = constraint;
  }

  EdgeData getEdgeData(Edge e) {
    // Null until setEdgeData is called; unlike LayoutInput, no default is made here.
    return data.get(e);
  }

  void setEdgeData(Edge e, EdgeData d) {
    data.put(e, d);
  }

  Object getGroupId(Edge e, boolean end) {
    return groupIds[at(end)].get(e);
  }

  void setGroupId(Edge e, Object id, boolean end) {
    groupIds[at(end)].put(e, id);
  }

  /** Keeps a group id that is not used for grouping in this run. */
  void setDeferredGroupId(Edge e, Object id, boolean end) {
    deferredIds[at(end)].put(e, id);
  }

  Object getDeferredGroupId(Edge e, boolean end) {
    return deferredIds[at(end)].get(e);
  }

  Object getAlignmentId(Edge e, boolean end) {
    return alignmentIds[at(end)].get(e);
  }

  void setAlignmentId(Edge e, Object id, boolean end) {
    alignmentIds[at(end)].put(e, id);
  }

  /** Creates a dummy node: a point at p. */
  Node createNode(Point p) {
    Node n = graph.createDefaultNode();
    // A zero size makes the node a point, so its location and its centre coincide.
    graph.setNodeSize(n, 0, 0);
    graph.setNodeLocation(n, p.x, p.y);
    return n;
  }

  /** Creates an edge that is to be routed. */
  Edge createEdge(Node source, Node target) {
    Edge e = graph.createDefaultEdge(source, target);
    // Adding the edge to the fixed set makes isFixed true, so GraphPointSource skips it and it is
    // routed.
    fixed.add(e);
    return e;
  }

  /** Marks whether the edge is routed directly, without given points. */
  void setDirectRoute(Edge e, boolean directRoute) {
    if (directRoute) {
      direct.add(e);
    } else {
      direct.remove(e);
    }
  }
}
