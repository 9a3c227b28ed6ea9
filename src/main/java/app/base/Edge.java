/*
 * A directed edge that records its graph, its two ends and its index in the graph's edge list;
 * Graph writes the index and, on reattach, the source and target. The constructor links in a fixed
 * order: the out-edge list, then the in-edge list, then the graph, which assigns the index.
 */
package app.base;

import java.util.ArrayList;

/**
 * Directed edge of a Graph. The seven-argument constructor links the edge into its graph: into
 * the source's out-edges next to sourceRef and into the target's in-edges next to targetRef, after
 * the reference for direction Graph.AFTER and before it for Graph.BEFORE; a null reference appends.
 */
public class Edge {
  private final Graph graph;
  /**
   * Position in the graph's edge list, kept equal to it by Graph.add and Graph.removeEdge.
   */
  int index;
  Node source;
  Node target;

  protected Edge(Graph graph, Node source, Edge sourceRef, Node target, Edge targetRef, int sourceDir, int targetDir) {
    this(graph, source, target);
    insert(source.outEdges, sourceRef, sourceDir);
    insert(target.inEdges, targetRef, targetDir);
    graph.add(this);
  }

  /**
   * An edge between the nodes that is linked into neither the graph nor the nodes' edge lists.
   */
  protected Edge(Graph graph, Node source, Node target) {
    this.graph = graph;
    this.source = source;
    this.target = target;
  }

  void insert(ArrayList<Edge> list, Edge ref, int dir) {
    // A reference that is not in the list counts as null and the edge is appended; any direction
    // but BEFORE places it after, so list [e1, e2] with ref e1 and AFTER gives [e1, new, e2].
    int at = ref == null ? -1 : list.indexOf(ref);
    if (at < 0) {
      list.add(this);
    } else {
      list.add(dir == Graph.BEFORE ? at : at + 1, this);
    }
  }

  public Graph getGraph() {
    return graph;
  }

  public int index() {
    return index;
  }

  public Node source() {
    return source;
  }

  public Node target() {
    return target;
  }

  public Node opposite(Node node) {
    // Any node that is not the source yields the source, even a node that is not on the edge.
    return node == source ? target : source;
  }

  public boolean isSelfLoop() {
    return source == target;
  }

  /**
   * The next out-edge of the source, or null.
   */
  public Edge nextOutEdge() {
    // Finds its own position by a linear search of the source's out-edge list.
    int at = source.outEdges.indexOf(this);
    return at + 1 < source.outEdges.size() ? source.outEdges.get(at + 1) : null;
  }

  /**
   * Creates an edge of the target graph between the given nodes standing for this one.
   */
  public Edge createCopy(Graph target, Node source, Node target1) {
    // The copy is appended to both nodes' lists and fires no structure event.
    return new Edge(target, source, null, target1, null, Graph.AFTER, Graph.AFTER);
  }

  /**
   * Takes the edge out of the edge lists of its end nodes.
   */
  protected void unlink() {
    // Leaves the graph's edge list and the index untouched; Graph.removeEdge handles those.
    source.outEdges.remove(this);
    target.inEdges.remove(this);
  }

  public String toString() {
    // For example e3(n0->n2).
    return "e" + index + "(" + source + "->" + target + ")";
  }
}
