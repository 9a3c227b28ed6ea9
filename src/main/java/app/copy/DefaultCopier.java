/*
 * Makes copies by dispatching on the kind of data it is given: real nodes and edges are copied
 * through their own createCopy methods, and anything else gets a default item from the target
 * graph. Graph's copy constructor uses it as its default factory.
 */
package app.copy;

import app.base.Edge;
import app.base.Graph;
import app.base.GraphFactory;
import app.base.Node;
import app.util.Copier;

/**
 * Copies the nodes and edges of plain graphs, through the copy methods of the nodes and edges.
 */
public class DefaultCopier implements Copier, GraphFactory {
  public Graph createGraph(Object graphData) {
    // A Graph source yields its newInstance, which a Graph subclass can override.
    return graphData instanceof Graph ? ((Graph) graphData).newInstance() : new Graph();
  }

  public Node copyNode(Graph target, Object nodeData) {
    // The default-node path fires NODE_CREATED on the target when it has listeners; the createCopy
    // path fires nothing.
    return nodeData instanceof Node ? copyNodeOf(target, (Node) nodeData) : target.createDefaultNode();
  }

  public Edge copyEdge(Graph target, Node source, Node target1, Object edgeData) {
    return edgeData instanceof Edge ? copyEdgeOf(target, source, target1, (Edge) edgeData)
        : target.createDefaultEdge(source, target1);
  }

  public Node copyNodeOf(Graph target, Node node) {
    return node.createCopy(target);
  }

  public Edge copyEdgeOf(Graph target, Node source, Node target1, Edge edge) {
    return edge.createCopy(target, source, target1);
  }

}
