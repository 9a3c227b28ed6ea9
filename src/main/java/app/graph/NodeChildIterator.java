/*
 * Runs one resumable stage of a traversal over the children of the traversal's current node. Each
 * child is wrapped in a NodeStep, plus a GroupStep for group nodes, appended to the traversal's
 * shared step list and run at once. Steps that finish are removed again, and work pauses whenever
 * the traversal's queue is non-empty.
 */
package app.graph;

import app.base.Node;

import java.util.Iterator;

/**
 * NodeChildIterator: processes the children of the traversal's current node step by step.
 */
final class NodeChildIterator implements Stepper {
    private final Iterator iterator;
    private final Group outer;

    NodeChildIterator(Group traversal) {
        this.outer = traversal;
        this.iterator = traversal.hierarchy.childIterator(Group.currentNode(traversal));
    }

    /**
     * Returns true only when every child has been taken and no group step was left pending. A
     * non-empty queue ends the loop with false, so the caller must call again later.
     */
    public boolean step() {
        boolean flag = NodeRealizer.stopLoop;
        int groupAdded = 0;
        boolean empty;
        while (true) {
            if (iterator.hasNext()) {
                empty = outer.queue.isEmpty();
                if (flag) break;
                if (empty) {
                    Node child = (Node) iterator.next();
                    NodeStep nodeEntry = new NodeStep(outer, child);
                    int entryIndex = outer.steps.size();
                    outer.steps.add(nodeEntry);
                    if (outer.hierarchy.isGroupNode(child)) {
                        GroupStep groupEntry = new GroupStep(outer, child);
                        int groupIndex = outer.steps.size();
                        outer.steps.add(groupEntry);
                        groupAdded = 1;
                        if (groupEntry.step()) {
                            outer.steps.remove(groupIndex);
                            groupAdded = 0;
                        }
                    }
                    // While a group step is still pending, the node step stays in the list without
                    // being run.
                    if (groupAdded != 0 || !nodeEntry.step()) {
                        continue;
                    }
                    outer.steps.remove(entryIndex);
                    if (!flag) continue;
                }
            }
            empty = iterator.hasNext();
            break;
        }
        return !empty && groupAdded == 0;
    }
}
