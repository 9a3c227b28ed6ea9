package app.graph;

import java.util.Map;

import app.base.Edge;
import app.base.Graph;
import app.base.GraphEdge;
import app.base.GraphFactory;
import app.copy.DefaultCopier;
import app.util.Copier;

/**
 * Copies graphs, nodes and edges; for {@link Graph2D} instances the realizers are copied as well.
 */
public class GraphCopier implements Copier, GraphFactory {
  /**
   * Used for nodes and edges whose graph is not a Graph2D.
   */
  private static final Copier DEFAULT_FACTORY = new DefaultCopier();


  public Graph createGraph(Object graphDataObject) {
    if (graphDataObject instanceof Graph2D) {
      return new Graph2D((Graph2D) graphDataObject);
    } else {
      return new Graph2D();
    }
  }

  public Edge copyNode(Graph target, Object nodeDataObject) {
    if (nodeDataObject instanceof Edge) {
      Edge os2d = (Edge) nodeDataObject;
      if (os2d.getGraph() instanceof Graph2D) {
        Graph2D graph = (Graph2D) os2d.getGraph();
        // target must be a Graph2D here, or the cast fails.
        return ((Graph2D) target).createNode(copyPort(graph.getNodeView(os2d)));
      }
    }
    // Data that is not an Edge of a Graph2D gets a default node.
    return target.createDefaultNode();
  }

  public GraphEdge copyEdge(Graph target, Edge source, Edge target1, Object edgeDataObject) {
    if (edgeDataObject instanceof GraphEdge) {
      GraphEdge er = (GraphEdge) edgeDataObject;
      if (er.getGraph() instanceof Graph2D) {
        Graph2D graph = (Graph2D) er.getGraph();
        return ((Graph2D) target).createEdgeWithRealizer(source, target1, copyElement(graph.getEdgeView(er)));
      }
    }
    return target.createEdge(source, target1);
  }

  /**
   * Subclasses can change how realizers are copied. Both edge copy paths use this method.
   */
  protected EdgeRealizer copyElement(EdgeRealizer edge) {
    return edge.duplicate();
  }

  public Edge copyNodeOf(Graph target, Edge node) {
    Graph graph = node.getGraph();
    if (graph instanceof Graph2D) {
      return ((Graph2D) target).createNode(copyPort(((Graph2D) graph).getNodeView(node)));
    }
    return DEFAULT_FACTORY.copyNodeOf(target, node);
  }

  /**
   * Both node copy paths use this method to copy the node realizer.
   */
  protected NodeRealizer copyPort(NodeRealizer node) {
    return node.copy();
  }

  public GraphEdge copyEdgeOf(Graph target, Edge source, Edge target1, GraphEdge edge) {
    Graph g = edge.getGraph();
    if (g instanceof Graph2D) {
      return ((Graph2D) target).createEdgeWithRealizer(source, target1, copyElement(((Graph2D) g).getEdgeView(edge)));
    }
    return DEFAULT_FACTORY.copyEdgeOf(target, source, target1, edge);
  }

  public Graph createEmptyGraph() {
    return new Graph2D();
  }

  /**
   * No graph data beyond nodes and edges is transferred.
   */
  public void transferData(Graph graph, Graph copy) {
  }

  public void transferDataMapped(Graph graph, Graph copy, Map nodeData, Map edgeData) {
  }
}
