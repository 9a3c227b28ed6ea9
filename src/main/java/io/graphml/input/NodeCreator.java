/*
 * Factory the reader calls to build the graph: nodes and their ports as they are met, and edges
 * only after every node exists. Each call reads its hints from the ReadContext.
 */
package io.graphml.input;

import app.base.Edge;
import app.base.Node;
import io.graphml.EdgeAttachment;

/**
 * Creates the nodes, edges and ports of the graph being read.
 */
public interface NodeCreator {
  Node createNode(ReadContext context);

  Edge createEdge(ReadContext context, Node source, EdgeAttachment sourceAttachment, Node target, EdgeAttachment targetAttachment);

  /** Creates a port on the node, to which edge ends may attach. */
  EdgeAttachment createChild(ReadContext context, Node node);
}
