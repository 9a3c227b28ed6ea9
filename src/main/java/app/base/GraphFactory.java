/*
 * Factory that builds a copy's graph and its nodes and edges from source data.
 */
package app.base;

/**
 * Creates the graph, nodes and edges of a copy.
 */
public interface GraphFactory {
  Graph createGraph(Object graphData);

  Node copyNode(Graph target, Object nodeData);

  Edge copyEdge(Graph target, Node source, Node target1, Object edgeData);
}
