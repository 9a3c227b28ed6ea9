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


  public Graph createGraph(Object graphDataObject) {
    if (graphDataObject instanceof GraphView) {
      return new GraphView((GraphView) graphDataObject);
    } else {
      return new GraphView();
    }
  }

  public Node copyNode(Graph target, Object nodeDataObject) {
    if (nodeDataObject instanceof Node) {
      Node os2d = (Node) nodeDataObject;
      if (os2d.getGraph() instanceof GraphView) {
        GraphView graph = (GraphView) os2d.getGraph();
        // target must be a GraphView here, or the cast fails.
        return ((GraphView) target).createNode(copyPort(graph.getNodeRealizer(os2d)));
      }
    }
    // Data that is not an Edge of a GraphView gets a default node.
    return target.createDefaultNode();
  }

  public Edge copyEdge(Graph target, Node source, Node target1, Object edgeDataObject) {
    if (edgeDataObject instanceof Edge) {
      Edge er = (Edge) edgeDataObject;
      if (er.getGraph() instanceof GraphView) {
        GraphView graph = (GraphView) er.getGraph();
        return ((GraphView) target).createEdgeWithRealizer(source, target1, copyElement(graph.getEdgeRealizer(er)));
      }
    }
    return target.createDefaultEdge(source, target1);
  }

  /**
   * Subclasses can change how realizers are copied. Both edge copy paths use this method.
   */
  protected EdgeRealizer copyElement(EdgeRealizer edge) {
    return edge.createCopy();
  }

  public Node copyNodeOf(Graph target, Node node) {
    Graph graph = node.getGraph();
    if (graph instanceof GraphView) {
      return ((GraphView) target).createNode(copyPort(((GraphView) graph).getNodeRealizer(node)));
    }
    return DEFAULT_FACTORY.copyNodeOf(target, node);
  }

  /**
   * Both node copy paths use this method to copy the node realizer.
   */
  protected NodeRealizer copyPort(NodeRealizer node) {
    return node.createCopy();
  }

  public Edge copyEdgeOf(Graph target, Node source, Node target1, Edge edge) {
    Graph g = edge.getGraph();
    if (g instanceof GraphView) {
      return ((GraphView) target).createEdgeWithRealizer(source, target1, copyElement(((GraphView) g).getEdgeRealizer(edge)));
    }
    return DEFAULT_FACTORY.copyEdgeOf(target, source, target1, edge);
  }

  public Graph createEmptyGraph() {
    return new GraphView();
  }

  /**
   * No graph data beyond nodes and edges is transferred.
   */
  public void transferData(Graph graph, Graph copy) {
  }

  public void transferDataMapped(Graph graph, Graph copy, Map nodeData, Map edgeData) {
  }
}
