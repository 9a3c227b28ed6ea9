/*
 * The steppers share this state: they read hierarchy and current, mark nodes in visited by node
 * index, append to queue and push new steps onto steps. The constructor seeds the step stack with
 * a GroupingIterator.
 */
package app.graph;

import app.base.Node;
import app.graph.hierarchy.HierarchyManager;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;

/**
 * State of a step-wise, resumable traversal of the hierarchy below a parent node. Steps put the
 * visited nodes and edges into the queue; next() hands them out one at a time and runs the newest
 * unfinished step whenever the queue is empty, so the hierarchy is walked depth first.
 */
final class Group {
  final HierarchyManager hierarchy;
  final Node parent;
  final ArrayDeque<Object> queue = new ArrayDeque<>();
  final BitSet visited = new BitSet();
  final ArrayList<Stepper> steps = new ArrayList<>();
  Node current;

  Group(HierarchyManager hierarchy, Node parent) {
    this.hierarchy = hierarchy;
    this.parent = parent;
    steps.add(new GroupingIterator(this));
  }

  static Node currentNode(Group group) {
    return group.current;
  }

  /**
   * The next visited node or edge, or null when the traversal is done.
   */
  Object next() {
    while (queue.isEmpty() && !steps.isEmpty()) {
      Stepper newest = steps.get(steps.size() - 1);
      // A step that returns true is finished and is dropped; false leaves it on top for the next
      // call.
      if (newest.step()) {
        steps.remove(newest);
      }
    }
    // Items come out in the order the steps queued them. The result is null only once both the
    // queue and the steps are empty.
    return queue.poll();
  }
}
