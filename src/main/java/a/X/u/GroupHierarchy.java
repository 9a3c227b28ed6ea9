/*
 * Answers parent, group and child queries on a layout graph's group structure, reading the
 * PARENT_NODE and GROUP_NODE providers again on every call instead of caching them. A missing
 * provider means no nesting: every parent is null and no node is a group.
 */
package a.X.u;

import app.base.DataProvider;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import app.graph.support.LayoutDataKeys;
import app.layout.LayoutGraph;

/**
 * Group hierarchy of a layout graph, read from its PARENT_NODE and GROUP_NODE data providers.
 */
public class GroupHierarchy {
  private final LayoutGraph graph;

  public GroupHierarchy(LayoutGraph graph) {
    this.graph = graph;
  }

  /** The parent group node, or null at the top level. */
  public Node getParent(Node node) {
    DataProvider parents = graph.getDataProvider(LayoutDataKeys.PARENT_NODE);
    return parents == null ? null : (Node) parents.get(node);
  }

  /** True for a group node. */
  public boolean isGroupNode(Node node) {
    DataProvider groups = graph.getDataProvider(LayoutDataKeys.GROUP_NODE);
    // A missing provider, a missing entry and any value other than Boolean.TRUE all count as not a
    // group.
    return groups != null && Boolean.TRUE.equals(groups.get(node));
  }

  /** The direct children of the node, in graph order. */
  public NodeList getChildren(Node node) {
    // Scans every node and compares its parent by identity, so the cost grows with the graph size;
    // passing null returns the top-level nodes, whose parent is null.
    NodeList children = new NodeList();
    for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      if (getParent(nodes.node()) == node) {
        children.add(nodes.node());
      }
    }
    return children;
  }

  /** True when the graph carries grouping data. */
  public static boolean isGrouped(LayoutGraph graph) {
    // Either provider alone is enough for the graph to count as grouped.
    return graph.getDataProvider(LayoutDataKeys.PARENT_NODE) != null
        || graph.getDataProvider(LayoutDataKeys.GROUP_NODE) != null;
  }
}
