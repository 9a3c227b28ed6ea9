/*
 * Swing action that extends the selection in a graph view to every item of the kinds already
 * selected, or of a default set when none are. computeMode ORs one bit per selected kind (node 1,
 * edge 2, edge bend 8, node label 16, edge label 32, node port 64, entry-tree bend 16384,
 * entry-tree label 32768) across all nodes and edges. adjustMode turns that into the kinds to
 * select, and applyToAll sets every item to match, deselecting the rest. All reads and writes go
 * through the protected is-selected and select hooks, so a subclass can redirect them.
 */
package app.graph;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

import app.graph.table.BendEntry;
import app.graph.table.BendHolder;
import app.graph.table.BendList;
import app.graph.table.EntryTree;
import app.graph.table.Label;
import app.graph.table.LabelList;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;

public class ItemSelectAction extends AbstractAction {
    public static final int SELECT_NODES = 1;
    public static final int SELECT_EDGES = 2;
    public static final int SELECT_EDGE_BENDS = 8;
    public static final int SELECT_NODE_LABELS = 16;
    public static final int SELECT_EDGE_PORTS = 32;
    public static final int SELECT_NODE_PORTS = 64;
    public static final int SELECT_NODE_BENDS = 16384;
    public static final int SELECT_BEND_LABELS = 32768;
    /**
     * 123 = 1+2+8+16+32+64: nodes, edges, edge bends, node labels, edge labels and node ports. Node
     * bends and bend labels are left out.
     */
    private static final int DEFAULT_ALLOWED_MASK = 123;
    /**
     * 9 = 1+8: nodes and edge bends.
     */
    private static final int DEFAULT_MODE = 9;
    /**
     * 49233 = 1+16+64+16384+32768: every bit nodeState can set.
     */
    private static final int NODE_MODES = 49233;
    /**
     * 42 = 2+8+32: the bits edgeState can set.
     */
    private static final int EDGE_MODES = 42;
    /**
     * 49152 = 16384+32768: the entry-tree bits; nodeState reads the tree only if the allowed mask
     * has one of them.
     */
    private static final int BEND_MODES = 49152;
    /**
     * 48 = 16+32: both label kinds.
     */
    private static final int LABEL_PORT_MODES = 48;
    /**
     * 49275 is the union of the node and edge bits; both setters drop anything else.
     */
    public static final int VALID_MASK = 49275;
    private final LabelEditor editor;
    /**
     * Kinds this action may read or change; other bits are cleared from computeMode's result and
     * adjustMode's output.
     */
    private int allowedMask;
    /**
     * Mode adjustMode falls back to when no allowed kind is selected.
     */
    private int defaultMode;
    private boolean toggleMode;

    public ItemSelectAction() {
        this(null);
    }

    /**
     * editor may be null; editorOf passes it with the event to ActionSupport.resolveEditor.
     */
    public ItemSelectAction(LabelEditor editor) {
        super(ActionSupport.SELECT_ITEMS.toString());
        this.editor = editor;
        this.allowedMask = DEFAULT_ALLOWED_MASK;
        this.defaultMode = DEFAULT_MODE;
    }

    public int getDefaultMode() {
        return this.defaultMode;
    }

    public void setDefaultMode(int mode) {
        // Undefined bits are dropped: setDefaultMode(4) stores 0, since 4 is not in VALID_MASK.
        this.defaultMode = mode & VALID_MASK;
    }

    public int getAllowedMask() {
        return this.allowedMask;
    }

    public void setAllowedMask(int mask) {
        // Same masking. A mask of 0 makes adjustMode return 0, so every item gets deselected.
        this.allowedMask = mask & VALID_MASK;
    }

    public boolean isToggleMode() {
        return this.toggleMode;
    }

    public void setToggleMode(boolean toggleMode) {
        this.toggleMode = toggleMode;
    }

    /**
     * Without a resolvable editor nothing happens; otherwise views are refreshed after the
     * selection changes.
     */
    public void actionPerformed(ActionEvent event) {
        LabelEditor target = this.editorOf(event);
        if (target != null) {
            this.perform(target);
            target.getGraph().updateViews();
        }
    }

    public void perform(LabelEditor target) {
        GraphView graph = target.getGraph();
        // The finally block keeps pre and post events paired even if selecting throws.
        graph.firePreEvent();
        try {
            this.applySelection(graph);
        } finally {
            graph.firePostEvent();
        }
    }

    private void applySelection(GraphView graph) {
        this.applyToAll(graph, this.adjustMode(this.computeMode(graph)));
    }

    // Edges take precedence, then nodes and bends; any label bit selects both label kinds.
    protected int adjustMode(int mode) {
        boolean stopEarly = NodeRealizer.stopLoop;
        // Toggle mode: an empty selection falls back to the default mode; a selection of only
        // nodes and/or edge bends grows to both, so 1 becomes 9; anything else is kept, masked by
        // the allowed kinds.
        if (this.isToggleMode()) {
            int result = mode;
            if (result == 0) {
                result = this.getDefaultMode();
                if (!stopEarly) {
                    return result & this.getAllowedMask();
                }
            }
            // Holds when result uses no bit besides 1 and 8, e.g. 1, 8 or 9.
            if ((result & 9) == result) {
                result = 9;
            }
            return result & this.getAllowedMask();
        }
        // Example without toggle: mode 16 (node labels) has no edge bit and no bit of 9, so
        // lowestBit gives 16, which the label rule widens to 48, and the default allowed mask 123
        // keeps 48. Mode 3 becomes 2.
        int result = mode;
        if (result == 0) {
            result = this.getDefaultMode();
        }
        resolved: {
            // An edge bit wins outright: 42 becomes 2, dropping its label bit.
            if ((result & 2) == 2) {
                result = 2;
                if (!stopEarly) {
                    break resolved;
                }
            }
            if ((result & 9) != 0) {
                result = 9;
                if (stopEarly) {
                    result = lowestBit(result);
                }
            } else {
                result = lowestBit(result);
            }
        }
        if ((result & LABEL_PORT_MODES) != 0) {
            result = LABEL_PORT_MODES;
        }
        return result & this.getAllowedMask();
    }

    /**
     * Keeps only the lowest set bit using two's complement: 48 & -48 = 16.
     */
    private static int lowestBit(int value) {
        return value & -value;
    }

    /**
     * Visits all nodes, then all edges, giving each the same mode.
     */
    protected void applyToAll(GraphView graph, int mode) {
        boolean stopEarly = NodeRealizer.stopLoop;
        NodeCursor nodes = graph.nodes();
        while (nodes.ok()) {
            this.applyToNode(graph, nodes.node(), mode);
            nodes.next();
            if (stopEarly) {
                break;
            }
        }
        EdgeCursor edges = graph.edges();
        while (edges.ok()) {
            this.applyToEdge(graph, edges.edge(), mode);
            edges.next();
            if (stopEarly) {
                break;
            }
        }
    }

    protected void applyToEdge(GraphView graph, Edge edge, int mode) {
        boolean stopEarly = NodeRealizer.stopLoop;
        boolean selectsEdge = (mode & 2) == 2;
        boolean selectsLabels = (mode & 32) == 32;
        boolean selectsBends = (mode & 8) == 8;
        // Passing false deselects, so the edge, its labels and its bends all end up matching the
        // mode.
        this.selectEdge(graph, edge, selectsEdge);
        EdgeRealizer realizer = graph.getEdgeRealizer(edge);
        if (realizer.labelCount() > 0) {
            int index = 0;
            int count = realizer.labelCount();
            do {
                if (index >= count) {
                    break;
                }
                this.selectLabelItem(graph, realizer.getLabel(index), selectsLabels);
                index++;
                if (stopEarly) {
                    return;
                }
            } while (!stopEarly);
        }
        if (realizer.bendCount() > 0) {
            BendCursor cursor = realizer.bends();
            do {
                if (!cursor.ok()) {
                    return;
                }
                this.selectBend(graph, cursor.bend(), selectsBends);
                cursor.next();
            } while (!stopEarly);
        }
    }

    /**
     * Labels and ports follow bits 16 and 64. A WrappedPainter is unwrapped to its delegate, and
     * if the result is a BendHolder its entry tree is walked twice: as bends under bit 16384 and
     * as labels under bit 32768.
     */
    protected void applyToNode(GraphView graph, Node node, int mode) {
        boolean stopEarly = NodeRealizer.stopLoop;
        boolean selectsNode = (mode & 1) == 1;
        boolean selectsLabels = (mode & 16) == 16;
        boolean selectsPorts = (mode & 64) == 64;
        boolean selectsBendEntries = (mode & 16384) == 16384;
        boolean selectsLabelEntries = (mode & 32768) == 32768;
        this.selectNode(graph, node, selectsNode);
        NodeRealizer realizer = graph.getNodeRealizer(node);
        NodeRealizer inner;
        unwrapped: {
            keepWrapper: {
                itemsDone: {
                    if (realizer.labelCount() > 0) {
                        int index = 0;
                        int count = realizer.labelCount();
                        do {
                            if (index >= count) {
                                break;
                            }
                            this.selectLabelItem(graph, realizer.getLabel(index), selectsLabels);
                            index++;
                            if (stopEarly) {
                                break itemsDone;
                            }
                        } while (!stopEarly);
                    }
                    if (realizer.portCount() > 0) {
                        Iterator iterator = realizer.ports();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            this.selectPort(graph, (Port) iterator.next(), selectsPorts);
                            if (stopEarly) {
                                break keepWrapper;
                            }
                        } while (!stopEarly);
                    }
                }
                // Labels and ports come from the realizer itself; only for the entry tree is a
                // WrappedPainter replaced by its delegate.
                if (realizer instanceof WrappedPainter) {
                    inner = ((WrappedPainter) realizer).getDelegate();
                    break unwrapped;
                }
            }
            inner = realizer;
        }
        if (inner instanceof BendHolder) {
            // The same tree object is cast to both BendList and LabelList, so it must implement
            // both or a ClassCastException follows.
            EntryTree tree = ((BendHolder) inner).getEntryTree();
            this.selectBendList(graph, (BendList) tree, selectsBendEntries);
            this.selectLabelList(graph, (LabelList) tree, selectsLabelEntries);
        }
    }

    /**
     * Depth-first: each entry is set before its nested entries, and any entry with children is
     * itself treated as a BendList.
     */
    private void selectBendList(GraphView graph, BendList list, boolean selected) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int index = 0;
        int count = list.bendEntryCount();
        while (index < count) {
            BendEntry entry = list.getBendEntry(index);
            this.selectBendEntry(graph, entry, selected);
            if (entry.bendEntryCount() > 0) {
                this.selectBendList(graph, (BendList) entry, selected);
            }
            index++;
            if (stopEarly) {
                break;
            }
        }
    }

    /**
     * Same walk as selectBendList, over labels and their nested labels.
     */
    private void selectLabelList(GraphView graph, LabelList list, boolean selected) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int index = 0;
        int count = list.labelCount();
        while (index < count) {
            Label label = list.getLabel(index);
            this.selectLabel(graph, label, selected);
            if (label.labelCount() > 0) {
                this.selectLabelList(graph, (LabelList) label, selected);
            }
            index++;
            if (stopEarly) {
                break;
            }
        }
    }

    /**
     * Node bits are gathered only when the allowed mask has a node bit, and edge bits only when it
     * has an edge bit. The result is masked by allowed, so with the default 123 the entry-tree
     * bits never appear.
     */
    protected int computeMode(GraphView graph) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int state = 0;
        int allowed = this.getAllowedMask();
        if ((allowed & NODE_MODES) != 0) {
            NodeCursor nodes = graph.nodes();
            do {
                if (!nodes.ok()) {
                    break;
                }
                state |= this.nodeState(graph, nodes.node());
                nodes.next();
                if (stopEarly) {
                    return state & allowed;
                }
            } while (!stopEarly);
        }
        int result;
        if ((allowed & EDGE_MODES) != 0) {
            EdgeCursor edges = graph.edges();
            do {
                if (!edges.ok()) {
                    break;
                }
                // Edge bits OR into the same state as the node bits, so a mixed selection reports
                // both kinds.
                result = state | this.edgeState(graph, edges.edge());
                if (stopEarly) {
                    return result;
                }
                state = result;
                edges.next();
            } while (!stopEarly);
        }
        return state & allowed;
    }

    /**
     * Returns 2 if the edge is selected, plus 32 if any label is and 8 if any bend is; the bend
     * scan also ends at its first hit.
     */
    protected int edgeState(GraphView graph, Edge edge) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int state = 0;
        if (this.isEdgeSelected(graph, edge)) {
            state |= 2;
        }
        EdgeRealizer realizer = graph.getEdgeRealizer(edge);
        int test;
        portsChecked: {
            // The label scan stops at the first selected label, because one is enough to set bit 32.
            if ((state & 32) != 32 && realizer.labelCount() > 0) {
                int index = 0;
                int count = realizer.labelCount();
                do {
                    if (index >= count) {
                        break;
                    }
                    test = this.isLabelItemSelected(graph, realizer.getLabel(index)) ? 1 : 0;
                    if (stopEarly) {
                        break portsChecked;
                    }
                    if (test != 0) {
                        state |= 32;
                        if (!stopEarly) {
                            break;
                        }
                    }
                    index++;
                } while (!stopEarly);
            }
            test = state & 8;
        }
        int result;
        if (test != 8 && realizer.bendCount() > 0) {
            BendCursor cursor = realizer.bends();
            do {
                if (!cursor.ok()) {
                    break;
                }
                result = this.isBendSelected(graph, cursor.bend()) ? 1 : 0;
                if (stopEarly) {
                    return result;
                }
                if (result != 0) {
                    state |= 8;
                    if (!stopEarly) {
                        break;
                    }
                }
                cursor.next();
            } while (!stopEarly);
        }
        return state;
    }

    /**
     * Returns 1 for a selected node, 16 for any selected label, 64 for any selected port, and the
     * entry-tree bits 16384 and 32768; each scan stops at its first hit.
     */
    protected int nodeState(GraphView graph, Node node) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int state = 0;
        if (this.isNodeSelected(graph, node)) {
            state |= 1;
        }
        NodeRealizer realizer = graph.getNodeRealizer(node);
        int test;
        labelsChecked: {
            if ((state & 16) != 16 && realizer.labelCount() > 0) {
                int index = 0;
                int count = realizer.labelCount();
                do {
                    if (index >= count) {
                        break;
                    }
                    test = this.isLabelItemSelected(graph, realizer.getLabel(index)) ? 1 : 0;
                    if (stopEarly) {
                        break labelsChecked;
                    }
                    if (test != 0) {
                        state |= 16;
                        if (!stopEarly) {
                            break;
                        }
                    }
                    index++;
                } while (!stopEarly);
            }
            test = state & 64;
        }
        if (test != 64 && realizer.portCount() > 0) {
            Iterator iterator = realizer.ports();
            // Skips unselected ports; the first selected one sets bit 64 and ends the scan.
            ports: while (iterator.hasNext()) {
                int found = this.isPortSelected(graph, (Port) iterator.next()) ? 1 : 0;
                do {
                    if (found == 0) {
                        continue ports;
                    }
                    found = state | 64;
                } while (stopEarly);
                state = found;
                break;
            }
        }
        // The entry tree is read only when the allowed mask includes an entry-tree bit, so the
        // walk is skipped otherwise.
        if ((this.getAllowedMask() & BEND_MODES) != 0) {
            // Unwraps a WrappedPainter the same way applyToNode does, so reading and writing reach
            // the same tree.
            NodeRealizer inner = realizer instanceof WrappedPainter ? ((WrappedPainter) realizer).getDelegate() : realizer;
            if (inner instanceof BendHolder) {
                EntryTree tree = ((BendHolder) inner).getEntryTree();
                if ((state & 16384) != 16384 && this.anyBendSelected(graph, (BendList) tree)) {
                    state |= 16384;
                }
                if ((state & 32768) != 32768 && this.anyLabelSelected(graph, (LabelList) tree)) {
                    state |= 32768;
                }
            }
        }
        return state;
    }

    /**
     * Depth-first search over entries and their nested entries; returns at the first selected one,
     * and false for an empty list.
     */
    private boolean anyBendSelected(GraphView graph, BendList list) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int index = 0;
        int count = list.bendEntryCount();
        boolean found;
        while (index < count) {
            BendEntry entry = list.getBendEntry(index);
            found = this.isBendEntrySelected(graph, entry);
            if (stopEarly) {
                return found;
            }
            if (found) {
                return true;
            }
            if (entry.bendEntryCount() > 0 && this.anyBendSelected(graph, (BendList) entry)) {
                return true;
            }
            index++;
            if (stopEarly) {
                break;
            }
        }
        return false;
    }

    /**
     * Same search as anyBendSelected, over labels and their nested labels.
     */
    private boolean anyLabelSelected(GraphView graph, LabelList list) {
        boolean stopEarly = NodeRealizer.stopLoop;
        int index = 0;
        int count = list.labelCount();
        boolean found;
        while (index < count) {
            Label label = list.getLabel(index);
            found = this.isLabelEntrySelected(graph, label);
            if (stopEarly) {
                return found;
            }
            if (found) {
                return true;
            }
            if (label.labelCount() > 0 && this.anyLabelSelected(graph, (LabelList) label)) {
                return true;
            }
            index++;
            if (stopEarly) {
                break;
            }
        }
        return false;
    }

    protected void selectPort(GraphView graph, Port port, boolean selected) {
        graph.setPortSelected(port, selected);
    }

    protected void selectNode(GraphView graph, Node node, boolean selected) {
        graph.setSelected(node, selected);
    }

    protected void selectEdge(GraphView graph, Edge edge, boolean selected) {
        graph.setSelected(edge, selected);
    }

    protected void selectLabelItem(GraphView graph, LabelItem label, boolean selected) {
        graph.setLabelSelected(label, selected);
    }

    protected void selectBend(GraphView graph, Bend bend, boolean selected) {
        graph.setBendSelected(bend, selected);
    }

    /**
     * Bend entries and tree labels carry their own flag, so these two setters write to the entry,
     * not to the graph.
     */
    protected void selectBendEntry(GraphView graph, BendEntry entry, boolean selected) {
        entry.setSelected(selected);
    }

    protected void selectLabel(GraphView graph, Label label, boolean selected) {
        label.setSelected(selected);
    }

    protected boolean isBendSelected(GraphView graph, Bend bend) {
        return graph.isBendSelected(bend);
    }

    protected boolean isLabelItemSelected(GraphView graph, LabelItem label) {
        return graph.isLabelSelected(label);
    }

    protected boolean isEdgeSelected(GraphView graph, Edge edge) {
        return graph.isEdgeSelected(edge);
    }

    protected boolean isNodeSelected(GraphView graph, Node node) {
        return graph.isNodeSelected(node);
    }

    protected boolean isPortSelected(GraphView graph, Port port) {
        return graph.isPortSelected(port);
    }

    /**
     * Read from the entry itself, matching selectBendEntry and selectLabel.
     */
    protected boolean isBendEntrySelected(GraphView graph, BendEntry entry) {
        return entry.isSelected();
    }

    protected boolean isLabelEntrySelected(GraphView graph, Label label) {
        return label.isSelected();
    }

    /**
     * Overridable so subclasses can pick the editor; here it defers to ActionSupport.resolveEditor
     * with the stored editor.
     */
    protected LabelEditor editorOf(ActionEvent event) {
        return ActionSupport.resolveEditor(event, this.editor);
    }
}
