/*
 * Strategy that creates copies of nodes and edges in a target graph.
 */
package app.util;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;

/**
 * Copies nodes and edges of one graph into another.
 */
public interface Copier {
  Node copyNodeOf(Graph target, Node node);

  Edge copyEdgeOf(Graph target, Node source, Node target1, Edge edge);
}
