/*
 * Keeps the hierarchy in maps beside the graph: parents maps a child to its group, two sets mark
 * group and folder nodes, and interEdges holds the end groups and data of inter edges. The
 * constructor registers the manager with the GraphView, which is how forGraph finds it.
 */
package app.graph.hierarchy;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.graph.GraphView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Node hierarchy of a GraphView: each node may have a parent group node. The manager registers
 * itself as the graph's custom state.
 */
public class HierarchyManager {
  private final GraphView graph;
  private final Map<Node, Node> parents = new HashMap<>();
  private final Set<Node> groupNodes = new HashSet<>();
  private final Set<Node> folderNodes = new HashSet<>();
  private final Map<Edge, InterEdge> interEdges = new HashMap<>();

  public HierarchyManager(GraphView graph) {
    this.graph = graph;
    graph.setHierarchyManager(this);
  }

  /** The hierarchy of the graph, or null when it is no GraphView or has none. */
  public static HierarchyManager forGraph(Graph graph) {
    return graph instanceof GraphView ? ((GraphView) graph).getHierarchyManager() : null;
  }

  public GraphView getGraph() {
    return graph;
  }

  /** The parent group node, or null for a top-level node. */
  public Node getParent(Node node) {
    return parents.get(node);
  }

  /** Puts the node into the group (null: top level); the parent becomes a group node. */
  public void setParent(Node node, Node parent) {
    if (parent == null) {
      // The old parent stays in groupNodes, so it remains a group node even with no children left.
      parents.remove(node);
    } else {
      parents.put(node, parent);
      // Any node used as a parent becomes a group node; a folder node used this way is then in
      // both sets.
      groupNodes.add(parent);
    }
  }

  public boolean isGroupNode(Node node) {
    return groupNodes.contains(node);
  }

  /** Whether the edge is an inter edge: its drawn ends stand for the stored end groups. */
  public boolean contains(Edge edge) {
    return interEdges.containsKey(edge);
  }

  public Node getSourceGroup(Edge edge) {
    // The edge must be linked first; for any other edge the lookup is null and this throws
    // NullPointerException. The same holds for getTargetGroup, setEdgeGroups and getEdgeData.
    return interEdges.get(edge).source;
  }

  public Node getTargetGroup(Edge edge) {
    return interEdges.get(edge).target;
  }

  /** Makes the edge an inter edge between the two groups; the graph is not changed. */
  public void linkEdgeGroups(Edge edge, Node sourceGroup, Node targetGroup) {
    // Linking again replaces the stored groups and starts a new, empty data map.
    InterEdge data = new InterEdge();
    data.source = sourceGroup;
    data.target = targetGroup;
    interEdges.put(edge, data);
  }

  /**
   * Changes the end groups of an inter edge; an end whose group changes is drawn at its new group,
   * the other keeps its drawn node.
   */
  public void setEdgeGroups(Edge edge, Node sourceGroup, Node targetGroup) {
    InterEdge data = interEdges.get(edge);
    // Example: an edge a->b with groups G1 and G2 gets G1 and G3. The source group is unchanged,
    // so a stays; the target becomes G3, and the edge is relinked to a->G3.
    Node source = sourceGroup == data.source ? edge.source() : sourceGroup;
    Node target = targetGroup == data.target ? edge.target() : targetGroup;
    data.source = sourceGroup;
    data.target = targetGroup;
    if (source != edge.source() || target != edge.target()) {
      graph.relinkEdge(edge, source, target);
    }
  }

  /** Further data stored for an inter edge, by key. */
  public Map<Object, Object> getEdgeData(Edge edge) {
    return interEdges.get(edge).data;
  }

  /** Creates a top-level group node in the graph. */
  public Node createGroupNode(Graph graph) {
    Node node = graph.createDefaultNode();
    groupNodes.add(node);
    return node;
  }

  public Node createGroupNode(Node parent) {
    // The node is created in the parent's graph, which need not be this manager's graph.
    Node node = createGroupNode(parent.getGraph());
    setParent(node, parent);
    return node;
  }

  /** Creates a top-level folder node (a closed group) in the graph. */
  public Node createFolderNode(Graph graph) {
    Node node = graph.createDefaultNode();
    // isGroupNode stays false for a folder node until a child is put into it.
    folderNodes.add(node);
    return node;
  }

  public Node createFolderNode(Node parent) {
    Node node = createFolderNode(parent.getGraph());
    setParent(node, parent);
    return node;
  }

  public boolean isFolderNode(Node node) {
    return folderNodes.contains(node);
  }

  public Edge createEdge(Node source, Node target) {
    // No hierarchy data is recorded; the edge stays ordinary until linkEdgeGroups is called.
    return graph.createDefaultEdge(source, target);
  }

  /** The direct children of the parent (null: the top-level nodes), in graph order. */
  public List<Node> getChildren(Node parent) {
    List<Node> children = new ArrayList<>();
    // Scans every node of the graph on each call. With a null parent, unmapped nodes match because
    // get returns null, which is how top-level nodes are found.
    for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      if (parents.get(nodes.node()) == parent) {
        children.add(nodes.node());
      }
    }
    return children;
  }

  public Iterator<Node> iterator(List<Node> nodes) {
    return nodes.iterator();
  }

  public Iterator<Node> childIterator(Node parent) {
    return getChildren(parent).iterator();
  }

  /** Stored end groups and data of an inter edge. */
  private static final class InterEdge {
    Node source;
    Node target;
    /**
     * Created together with the record, so getEdgeData never returns null for a linked edge.
     */
    final Map<Object, Object> data = new HashMap<>();
  }
}
