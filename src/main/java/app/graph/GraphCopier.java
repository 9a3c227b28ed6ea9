/*
 * Builds GraphView copies of graphs, nodes and edges. When a source node or edge belongs to a
 * GraphView, its realizer is copied through the overridable copy hooks and attached to the new
 * element in the target. Otherwise copyNode and copyEdge create default elements, while copyNodeOf
 * and copyEdgeOf hand off to a DefaultCopier.
 */
package app.graph;

import java.util.Map;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.base.GraphFactory;
import app.copy.DefaultCopier;
import app.util.Copier;

/**
 * Copies graphs, nodes and edges; for {@link GraphView} instances the realizers are copied as well.
 */
public class GraphCopier implements Copier, GraphFactory {
  /**
   * Used for nodes and edges whose graph is not a GraphView.
   */
  private static final Copier DEFAULT_FACTORY = new DefaultCopier();


  /**
   * A GraphView argument goes to the GraphView constructor that takes a view; anything else,
   * including null, yields an empty GraphView.
   */
  public Graph createGraph(Object graphDataObject) {
    if (graphDataObject instanceof GraphView) {
      return new GraphView((GraphView) graphDataObject);
    } else {
      return new GraphView();
    }
  }

  /**
   * Realizer copying needs a Node of a GraphView, and then the target must also be a GraphView or
   * the cast throws.
   */
  public Node copyNode(Graph target, Object nodeDataObject) {
    if (nodeDataObject instanceof Node) {
      Node node = (Node) nodeDataObject;
      if (node.getGraph() instanceof GraphView) {
        GraphView graph = (GraphView) node.getGraph();
        // target must be a GraphView here, or the cast fails.
        return ((GraphView) target).createNode(copyNodeRealizer(graph.getNodeRealizer(node)));
      }
    }
    // Data that is not a Node of a GraphView gets a default node.
    return target.createDefaultNode();
  }

  /**
   * As in copyNode, a non-GraphView edge falls back to a default edge between the given ends.
   */
  public Edge copyEdge(Graph target, Node source, Node targetNode, Object edgeDataObject) {
    if (edgeDataObject instanceof Edge) {
      Edge edge = (Edge) edgeDataObject;
      if (edge.getGraph() instanceof GraphView) {
        GraphView graph = (GraphView) edge.getGraph();
        return ((GraphView) target).createEdgeWithRealizer(source, targetNode, copyEdgeRealizer(graph.getEdgeRealizer(edge)));
      }
    }
    return target.createDefaultEdge(source, targetNode);
  }

  /**
   * Both edge copy paths go through this hook, so overriding it changes how every copied edge is
   * rendered.
   */
  protected EdgeRealizer copyEdgeRealizer(EdgeRealizer edge) {
    return edge.createCopy();
  }

  /**
   * Unlike copyNode, this reads node.getGraph() directly, so a null node throws.
   */
  public Node copyNodeOf(Graph target, Node node) {
    Graph graph = node.getGraph();
    if (graph instanceof GraphView) {
      return ((GraphView) target).createNode(copyNodeRealizer(((GraphView) graph).getNodeRealizer(node)));
    }
    return DEFAULT_FACTORY.copyNodeOf(target, node);
  }

  protected NodeRealizer copyNodeRealizer(NodeRealizer node) {
    return node.createCopy();
  }

  public Edge copyEdgeOf(Graph target, Node source, Node targetNode, Edge edge) {
    Graph g = edge.getGraph();
    if (g instanceof GraphView) {
      return ((GraphView) target).createEdgeWithRealizer(source, targetNode, copyEdgeRealizer(((GraphView) g).getEdgeRealizer(edge)));
    }
    return DEFAULT_FACTORY.copyEdgeOf(target, source, targetNode, edge);
  }

  public Graph createEmptyGraph() {
    return new GraphView();
  }

  /**
   * Copies no graph-level data, so only nodes and edges carry over.
   */
  public void transferData(Graph graph, Graph copy) {
  }

  public void transferDataMapped(Graph graph, Graph copy, Map nodeData, Map edgeData) {
  }
}
