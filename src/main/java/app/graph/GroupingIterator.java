/*
 * Turns the children of group.parent into steps in group.steps, sharing the group's queue, visited
 * bits and step list. Each step() call reads children only while group.queue is empty, so queued
 * work pauses the walk until a later call. Every child gets a node step and an edge step, run at
 * once and kept only if unfinished. Runs of children ending at a group node are also wrapped in a
 * GroupStep.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.Node;

final class GroupingIterator implements Stepper {
    private final Iterator iterator;
    private ArrayList pending;
    private final Group group;

    GroupingIterator(Group group) {
        this.group = group;
        this.iterator = group.hierarchy.iterator(group.hierarchy.getChildren(group.parent));
        this.pending = new ArrayList<>();
    }

    /**
     * True only once all children are read and no step added in this call is left; added counts
     * those steps net of removals.
     */
    public boolean step() {
        boolean stopEarly = NodeRealizer.stopLoop;
        int added = 0;
        boolean flag;
        while (true) {
            if (this.iterator.hasNext()) {
                flag = this.group.queue.isEmpty();
                if (stopEarly) {
                    break;
                }
                if (flag) {
                    Node node = (Node) this.iterator.next();
                    this.group.visited.set(node.index());
                    this.pending.add(node);
                    if (this.group.hierarchy.isGroupNode(node) && !this.pending.isEmpty()) {
                        GroupStep groupStep = new GroupStep(this.group, this.pending);
                        this.group.steps.add(groupStep);
                        added++;
                        this.pending = new ArrayList<>();
                    }
                    NodeStep nodeStep = new NodeStep(this.group, node);
                    int nodeStepIndex = this.group.steps.size();
                    this.group.steps.add(nodeStep);
                    added++;
                    EdgeStep edgeStep = new EdgeStep(this.group, node);
                    int edgeStepIndex = this.group.steps.size();
                    this.group.steps.add(edgeStep);
                    added++;
                    // Steps that finish immediately are taken back out again.
                    if (!edgeStep.step()) {
                        continue;
                    }
                    // The edge step sits after the node step, so removing it first keeps
                    // nodeStepIndex valid.
                    this.group.steps.remove(edgeStepIndex);
                    added--;
                    if (!this.group.queue.isEmpty() || !nodeStep.step()) {
                        continue;
                    }
                    this.group.steps.remove(nodeStepIndex);
                    // Example, at the start of a call: a group-node child adds 3 steps, and with
                    // its edge and node steps done added falls to 1, so the GroupStep, now last,
                    // is run too. A plain child falls to 0 and the walk goes on.
                    if (--added <= 0 || !this.group.queue.isEmpty()) {
                        continue;
                    }
                    int lastIndex = this.group.steps.size() - 1;
                    if (!this.group.steps.get(lastIndex).step()) {
                        continue;
                    }
                    this.group.steps.remove(lastIndex);
                    added--;
                    if (!stopEarly) {
                        continue;
                    }
                }
            }
            flag = this.iterator.hasNext();
            break;
        }
        // Leftover children that no group node closed become a final GroupStep, kept only if
        // unfinished.
        if (!flag && !this.pending.isEmpty()) {
            GroupStep groupStep = new GroupStep(this.group, this.pending);
            int groupStepIndex = this.group.steps.size();
            this.group.steps.add(groupStep);
            added++;
            if (groupStep.step()) {
                this.group.steps.remove(groupStepIndex);
                added--;
            }
            this.pending = new ArrayList<>();
        }
        return !this.iterator.hasNext() && added == 0;
    }
}
