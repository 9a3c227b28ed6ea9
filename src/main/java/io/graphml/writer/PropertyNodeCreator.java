/*
 * Builds graph items while a GraphML document is read. Each create method takes the
 * CreationProperties from the read context and reads their REALIZER entry if present. It uses that
 * entry only when the graph is a GraphView and the entry has the right realizer type; in every
 * other case it falls back to the graph's default item. Edge creation also copies the ports
 * carried by the two edge attachments onto the new edge's realizer.
 */
package io.graphml.writer;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.graph.EdgeRealizer;
import app.graph.GraphView;
import app.graph.NodeRealizer;
import app.graph.Port;
import io.graphml.EdgeAttachment;
import io.graphml.input.CreationProperties;
import io.graphml.input.NodeCreator;
import io.graphml.input.ReadContext;

/**
 * Default node creator: creates items in the context's graph, with the realizer given by the
 * REALIZER creation property when the graph is a GraphView, and attaches edge ends to ports.
 */
public class PropertyNodeCreator implements NodeCreator {
  /**
   * Lookup key into CreationProperties; a value stored under it that is not a realizer of the
   * matching type is ignored.
   */
  static final String REALIZER = "y.io.graphml.input.CreationPropertyKeys.REALIZER";

  public Node createNode(ReadContext context) {
    Graph graph = context.getGraph();
    Object realizer = realizer(context);
    // A missing property map, a missing entry or an EdgeRealizer stored for a node all end in a
    // default node.
    if (graph instanceof GraphView && realizer instanceof NodeRealizer) {
      return ((GraphView) graph).createNode((NodeRealizer) realizer);
    }
    return graph.createDefaultNode();
  }

  public Edge createEdge(ReadContext context, Node source, EdgeAttachment sourceAttachment, Node target, EdgeAttachment targetAttachment) {
    Graph graph = context.getGraph();
    // A plain Graph has no realizers or ports, so both attachments are ignored here.
    if (!(graph instanceof GraphView)) {
      return graph.createDefaultEdge(source, target);
    }
    GraphView view = (GraphView) graph;
    Object realizer = realizer(context);
    Edge edge = realizer instanceof EdgeRealizer ? view.createEdgeWithRealizer(source, target, (EdgeRealizer) realizer) : view.createDefaultEdge(source, target);
    // The realizer is fetched back from the view, so ports also land on edges created with the
    // default realizer.
    EdgeRealizer r = view.getEdgeRealizer(edge);
    // Each end is handled on its own; a null attachment, or one without a port, leaves that end as
    // the realizer has it.
    if (sourceAttachment != null && sourceAttachment.getPort() != null) {
      Port.setSourcePort(sourceAttachment.getPort(), r);
    }
    if (targetAttachment != null && targetAttachment.getPort() != null) {
      Port.setTargetPort(targetAttachment.getPort(), r);
    }
    return edge;
  }

  /** Adds a port at the node's centre; a plain Graph gets an attachment without port. */
  public EdgeAttachment createChild(ReadContext context, Node node) {
    if (!(context.getGraph() instanceof GraphView)) {
      return new EdgeAttachment(node, null);
    }
    Port port = new Port(0, 0);
    ((GraphView) context.getGraph()).getNodeRealizer(node).addPort(port);
    return new EdgeAttachment(node, port);
  }

  /**
   * Returns null when the context holds no CreationProperties, which both create methods treat as
   * no realizer requested.
   */
  private static Object realizer(ReadContext context) {
    CreationProperties properties = (CreationProperties) context.get(CreationProperties.class);
    return properties == null ? null : properties.get(REALIZER);
  }
}
