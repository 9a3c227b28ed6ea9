/*
 * Holds nodes in a CellList; the cursor constructor consumes the given cursor from its current
 * position to its end.
 */
package app.base;

/**
 * List of nodes.
 */
public class NodeList extends CellList {
  public NodeList() {
  }

  public NodeList(Node node) {
    super(node);
  }

  public NodeList(NodeCursor nodes) {
    for (; nodes.ok(); nodes.next()) {
      add(nodes.node());
    }
  }

  public NodeCursor nodes() {
    return new ListCursor(toArray());
  }

  public Node firstNode() {
    return (Node) first();
  }
}
