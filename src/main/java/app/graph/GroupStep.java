/*
 * Takes pending group nodes one at a time, sets each as the group's current node, and runs a
 * NodeChildIterator for it until that iterator finishes.
 */
package app.graph;

import app.base.Node;
import java.util.ArrayList;

/**
 * Step that walks into group nodes: into one group node, or into each group node of a batch of
 * siblings.
 */
final class GroupStep implements Stepper {
  private final Group group;
  private final ArrayList<Node> pending = new ArrayList<>();
  private Stepper children;

  GroupStep(Group group, Node node) {
    this.group = group;
    pending.add(node);
  }

  GroupStep(Group group, ArrayList nodes) {
    this.group = group;
    for (Object node : nodes) {
      // Non-group siblings are dropped here, while the single-node constructor does not check.
      if (group.hierarchy.isGroupNode((Node) node)) {
        pending.add((Node) node);
      }
    }
  }

  public boolean step() {
    while (children == null || children.step()) {
      if (pending.isEmpty()) {
        return true;
      }
      group.current = pending.remove(0);
      children = new NodeChildIterator(group);
      // Returns as soon as items wait in the queue, so Group can hand them out. The next call
      // resumes the same iterator through the loop condition.
      if (!group.queue.isEmpty()) {
        return false;
      }
    }
    return false;
  }
}
