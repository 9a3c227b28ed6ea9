/*
 * Queues, in one call, every edge joining the node to an already visited node, reading the visited
 * bits and the queue that the Group shares.
 */
package app.graph;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;

/**
 * Step that visits the edges between a node and the nodes visited before it, so each such edge
 * is visited once.
 */
final class EdgeStep implements Stepper {
  private final Group group;
  private final Node node;

  EdgeStep(Group group, Node node) {
    this.group = group;
    this.node = node;
  }

  public boolean step() {
    for (EdgeCursor edges = node.edges(); edges.ok(); edges.next()) {
      Edge edge = edges.edge();
      Node other = edge.opposite(node);
      // Self-loops are skipped, edges to unvisited nodes are left for those nodes' own steps, and
      // parallel edges are each queued.
      if (other != node && group.visited.get(other.index())) {
        group.queue.add(edge);
      }
    }
    return true;
  }
}
