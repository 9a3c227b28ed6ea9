/*
 * Filter test against one realizer type, fixed at construction.
 */
package app.graph;

import app.base.Edge;
import app.base.Node;

/**
 * Matches the nodes and edges of a graph whose realizer has a given type.
 */
class GraphFilterHelper {
  private final byte type;

  GraphFilterHelper(byte type) {
    this.type = type;
  }

  static boolean matches(GraphFilterHelper helper, Object item, GraphView graph) {
    // Membership is checked first, so items of another graph and anything that is neither a node
    // nor an edge give false without reading a realizer.
    if (item instanceof Node && graph.contains((Node) item)) {
      return graph.getNodeRealizer((Node) item).getType() == helper.type;
    }
    if (item instanceof Edge && graph.contains((Edge) item)) {
      return graph.getEdgeRealizer((Edge) item).getType() == helper.type;
    }
    return false;
  }
}
