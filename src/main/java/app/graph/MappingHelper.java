/*
 * Translates graph elements between two graphs. Forward lookups go through the given Mapping;
 * backward lookups go through a map built by walking every source node and edge. The backward map
 * is a snapshot, so reset must be called after either graph or the mapping changes.
 */
package app.graph;

import a.mapping.Mapping;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps nodes and edges from a source graph to a target graph through a Mapping, and back through
 * its inverse, which is built on first use and dropped by reset().
 */
class MappingHelper {
  final GraphView sourceGraph;
  final GraphView targetGraph;
  private final Mapping mapping;
  private Map<Object, Object> inverse;

  MappingHelper(GraphView source, Mapping mapping, GraphView target) {
    this.sourceGraph = source;
    this.mapping = mapping;
    this.targetGraph = target;
  }

  Node toTarget(Node node) {
    return (Node) mapping.get(node);
  }

  Edge toTarget(Edge edge) {
    return (Edge) mapping.get(edge);
  }

  Node toSource(Node node) {
    return (Node) inverse().get(node);
  }

  Edge toSource(Edge edge) {
    return (Edge) inverse().get(edge);
  }

  private Map<Object, Object> inverse() {
    if (inverse == null) {
      inverse = new HashMap<>();
      for (NodeCursor nodes = sourceGraph.nodes(); nodes.ok(); nodes.next()) {
        // When two source elements map to one target, the later one in graph order wins.
        inverse.put(mapping.get(nodes.node()), nodes.node());
      }
      for (EdgeCursor edges = sourceGraph.edges(); edges.ok(); edges.next()) {
        inverse.put(mapping.get(edges.edge()), edges.edge());
      }
      // Elements with no image were stored under the key null; removing it makes toSource(null)
      // return null instead of one of them.
      inverse.remove(null);
    }
    return inverse;
  }

  /** Drops the inverse, so it is built again from the current graphs. */
  void reset() {
    inverse = null;
  }
}
