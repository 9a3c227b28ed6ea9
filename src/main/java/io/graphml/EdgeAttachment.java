/*
 * Immutable pair of the node at one edge end and its port. The reader stores these by node id and
 * port name and passes them to createEdge.
 */
package io.graphml;

import app.base.Node;
import app.graph.Port;

/**
 * End point of an edge on a node: the node and, when the end is attached to one, its port.
 */
public class EdgeAttachment {
  private final Node node;
  private final Port port;

  public EdgeAttachment(Node node, Port port) {
    this.node = node;
    this.port = port;
  }

  public Node getNode() {
    return node;
  }

  public Port getPort() {
    return port;
  }
}
