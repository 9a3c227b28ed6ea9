/*
 * Holds nodes and edges in array lists where each item's index field equals its position, so
 * contains is a constant-time check and removal is a shift plus renumbering. Creation, removal and
 * reattachment notify the registered listeners, but only when there are any. Callers can bracket
 * several changes between firePreEvent and firePostEvent. Data providers are stored per key for
 * other code to look up, such as the group data used by layouts.
 */
package app.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Directed graph of nodes and edges, with structure listeners and data providers.
 */
public class Graph {
  /** Insert after the reference edge. */
  public static final int AFTER = 0;
  /** Insert before the reference edge. */
  public static final int BEFORE = 1;

  /**
   * Position i holds the node whose index is i; add and removeNode keep it that way.
   */
  private final ArrayList<Node> nodeList = new ArrayList<>();
  private final ArrayList<Edge> edgeList = new ArrayList<>();
  private final ArrayList<GraphListener> listeners = new ArrayList<>();
  /**
   * At most one provider per key; adding a second one replaces the first.
   */
  private final Map<Object, DataProvider> dataProviders = new HashMap<>();

  public Graph() {
  }

  /**
   * Copies the nodes the cursor gives and the edges between them, through createViewFactory().
   */
  public Graph(Graph source, ItemCursor nodes) {
    // Nodes are copied first so that edge copying can map both ends. Listeners and data providers
    // are not copied.
    GraphFactory factory = createViewFactory();
    Map<Node, Node> copies = new HashMap<>();
    // toFirst rewinds the cursor, so a partly used cursor is still read in full.
    for (nodes.toFirst(); nodes.ok(); nodes.next()) {
      Node node = (Node) nodes.current();
      copies.put(node, factory.copyNode(this, node));
    }
    for (EdgeCursor edges = source.edges(); edges.ok(); edges.next()) {
      Edge edge = edges.edge();
      Node s = copies.get(edge.source());
      Node t = copies.get(edge.target());
      // An edge with an end outside the copied nodes is skipped; for example, copying only nodes a
      // and b drops an edge from b to c.
      if (s != null && t != null) {
        factory.copyEdge(this, s, t, edge);
      }
    }
  }

  protected GraphFactory createViewFactory() {
    return new app.copy.DefaultCopier();
  }

  public Graph copy() {
    return new Graph(this, nodes());
  }

  public Graph newInstance() {
    return new Graph();
  }

  void add(Node node) {
    // The index is taken before the add, so it equals the new position.
    node.index = nodeList.size();
    nodeList.add(node);
  }

  void add(Edge edge) {
    edge.index = edgeList.size();
    edgeList.add(edge);
  }

  public Node createDefaultNode() {
    Node node = new Node(this);
    // Checked first so that no event object is built when nobody is listening.
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.NODE_CREATED, node));
    }
    return node;
  }

  public Edge createDefaultEdge(Node source, Node target) {
    // Null references append the edge at the end of both nodes' edge lists.
    Edge edge = new Edge(this, source, null, target, null, AFTER, AFTER);
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.EDGE_CREATED, edge));
    }
    return edge;
  }

  public NodeCursor nodes() {
    // Cursors walk a snapshot, so items can be removed while iterating.
    return new ListCursor(nodeList.toArray());
  }

  public EdgeCursor edges() {
    return new ListCursor(edgeList.toArray());
  }

  public Node[] getNodeArray() {
    return nodeList.toArray(new Node[0]);
  }

  public Edge[] getEdgeArray() {
    return edgeList.toArray(new Edge[0]);
  }

  public int getNodeCount() {
    return nodeList.size();
  }

  public int getEdgeCount() {
    return edgeList.size();
  }

  public boolean isEmpty() {
    return nodeList.isEmpty();
  }

  public Node firstNode() {
    return nodeList.isEmpty() ? null : nodeList.get(0);
  }

  public Node lastNode() {
    return nodeList.isEmpty() ? null : nodeList.get(nodeList.size() - 1);
  }

  public Edge firstEdge() {
    return edgeList.isEmpty() ? null : edgeList.get(0);
  }

  public Edge lastEdge() {
    return edgeList.isEmpty() ? null : edgeList.get(edgeList.size() - 1);
  }

  public boolean contains(Node node) {
    // A removed node keeps its stale index, so the identity check at that position is what rejects
    // it.
    return node.getGraph() == this && node.index < nodeList.size() && nodeList.get(node.index) == node;
  }

  public boolean contains(Edge edge) {
    return edge.getGraph() == this && edge.index < edgeList.size() && edgeList.get(edge.index) == edge;
  }

  /**
   * Removes the edge; does nothing for an edge no longer in the graph.
   */
  public void removeEdge(Edge edge) {
    // Removing an edge twice, or removing one from another graph, therefore does nothing.
    if (!contains(edge)) {
      return;
    }
    edge.unlink();
    edgeList.remove(edge.index);
    // Later edges shift left and are renumbered; for example, removing e1 from e0, e1, e2 gives
    // the old e2 index 1.
    for (int i = edge.index; i < edgeList.size(); i++) {
      edgeList.get(i).index = i;
    }
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.EDGE_REMOVED, edge));
    }
  }

  /**
   * Removes the node with all its edges.
   */
  public void removeNode(Node node) {
    if (!contains(node)) {
      return;
    }
    // Each edge goes through removeEdge and fires its EDGE_REMOVED before the node's NODE_REMOVED;
    // the snapshot cursor is unaffected by the removals.
    for (EdgeCursor edges = node.edges(); edges.ok(); edges.next()) {
      removeEdge(edges.edge());
    }
    nodeList.remove(node.index);
    for (int i = node.index; i < nodeList.size(); i++) {
      nodeList.get(i).index = i;
    }
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.NODE_REMOVED, node));
    }
  }

  /**
   * Swaps source and target of the edge.
   */
  public void reverseEdge(Edge edge) {
    // The edge moves to the end of the swapped nodes' edge lists.
    reattachEdge(edge, edge.target, null, AFTER, edge.source, null, AFTER);
  }

  public void relinkEdge(Edge edge, Node source, Node target) {
    reattachEdge(edge, source, null, AFTER, target, null, AFTER);
  }

  /**
   * Moves the edge to new end nodes, placing it next to the reference edges as the edge
   * constructor does.
   */
  public void reattachEdge(Edge edge, Node source, Edge sourceRef, int sourceDir, Node target, Edge targetRef, int targetDir) {
    // The edge keeps its place and index in the graph's edge list; only its end nodes and its
    // positions in their lists change.
    edge.unlink();
    edge.source = source;
    edge.target = target;
    edge.insert(source.outEdges, sourceRef, sourceDir);
    edge.insert(target.inEdges, targetRef, targetDir);
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.EDGE_CHANGED, edge));
    }
  }

  public void addGraphListener(GraphListener listener) {
    listeners.add(listener);
  }

  public void removeGraphListener(GraphListener listener) {
    listeners.remove(listener);
  }

  public boolean hasGraphListeners() {
    return !listeners.isEmpty();
  }

  public void fireStructureEvent(GraphChangeEvent event) {
    // Iterates over a copy, so a listener may add or remove listeners during dispatch.
    for (GraphListener listener : listeners.toArray(new GraphListener[0])) {
      listener.onGraphEvent(event);
    }
  }

  /**
   * Opens a batch of changes for the structure listeners; firePostEvent closes it.
   */
  public void firePreEvent() {
    // The subject of pre and post events is the graph itself.
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.PRE_EVENT, this));
    }
  }

  public void firePostEvent() {
    if (hasGraphListeners()) {
      fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.POST_EVENT, this));
    }
  }

  public void addDataProvider(Object key, DataProvider provider) {
    dataProviders.put(key, provider);
  }

  public DataProvider getDataProvider(Object key) {
    // Null when no provider was added for the key.
    return dataProviders.get(key);
  }
}
