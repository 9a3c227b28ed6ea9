/*
 * Step that appends its node to the group's queue each time it runs and always reports true.
 */
package app.graph;

import app.base.Node;

/**
 * Step that visits one node.
 */
final class NodeStep implements Stepper {
  private final Group group;
  private final Node node;

  NodeStep(Group group, Node node) {
    this.group = group;
    this.node = node;
  }

  public boolean step() {
    group.queue.add(node);
    return true;
  }
}
