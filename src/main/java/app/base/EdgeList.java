/*
 * Holds edges in a CellList; the cursor constructor consumes the given cursor from its current
 * position to its end.
 */
package app.base;

/**
 * List of edges.
 */
public class EdgeList extends CellList {
  public EdgeList() {
  }

  public EdgeList(Edge edge) {
    super(edge);
  }

  public EdgeList(EdgeCursor edges) {
    for (; edges.ok(); edges.next()) {
      add(edges.edge());
    }
  }

  public EdgeCursor edges() {
    return new ListCursor(toArray());
  }

  public Edge firstEdge() {
    return (Edge) first();
  }
}
