/*
 * Holds a node's incoming and outgoing edges in ordered lists that Edge and Graph write to
 * directly. Its index is assigned by Graph.add in the constructor, so a node belongs to its graph
 * from creation, without a NODE_CREATED event.
 */
package app.base;

import java.util.ArrayList;

/**
 * Node of a Graph. The constructor adds the node to its graph.
 */
public class Node {
  private final Graph graph;
  int index;
  final ArrayList<Edge> inEdges = new ArrayList<>();
  final ArrayList<Edge> outEdges = new ArrayList<>();

  public Node(Graph graph) {
    this.graph = graph;
    graph.add(this);
  }

  public Graph getGraph() {
    return graph;
  }

  public int index() {
    return index;
  }

  public EdgeCursor inEdges() {
    return new ListCursor(inEdges.toArray());
  }

  public EdgeCursor outEdges() {
    return new ListCursor(outEdges.toArray());
  }

  /**
   * Out-edges first, then in-edges; a self-loop appears once.
   */
  public EdgeCursor edges() {
    ArrayList<Edge> all = new ArrayList<>(outEdges);
    for (Edge edge : inEdges) {
      // A self-loop sits in both lists, so it is skipped here; for example, out [loop, e] and in
      // [loop] give loop, e.
      if (!edge.isSelfLoop()) {
        all.add(edge);
      }
    }
    return new ListCursor(all.toArray());
  }

  public Edge firstInEdge() {
    return inEdges.isEmpty() ? null : inEdges.get(0);
  }

  public Edge firstOutEdge() {
    return outEdges.isEmpty() ? null : outEdges.get(0);
  }

  /**
   * Creates a node of the target graph standing for this one.
   */
  public Node createCopy(Graph target) {
    // The copy has no edges and fires no structure event.
    return new Node(target);
  }

  public String toString() {
    return "n" + index;
  }
}
