/*
 * Pairs every node and edge with a realizer object and routes geometry, label, text, selection and
 * creation calls through it. Creation methods that take no realizer use createCopy of the stored
 * default realizers. They wrap the realizer in a GraphNode or LabeledEdgeView and fire a structure
 * event only when graph listeners exist. Selection methods set flags on realizers, labels, bends
 * and ports, and the batch versions bracket those changes with firePreEvent and firePostEvent.
 * deleteSelection hands realizers to an optional RealizerBackup before editing them. Many loops
 * read NodeRealizer.stopLoop once into a local stop and end early when it is set.
 */
package app.graph;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.GraphChangeEvent;
import app.base.ItemCursor;
import app.base.CellList;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import app.geom.Location;
import app.geom.Point;
import app.graph.hierarchy.HierarchyManager;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.base.GraphFactory;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A LayoutGraph whose nodes and edges each carry a realizer. Every node must be a GraphNode and
 * every edge a LabeledEdgeView, because the realizer getters cast to those types. It also holds
 * the default realizers, view hosts, drawables, and selection and graph listeners.
 */
public class GraphView extends LayoutGraph {
    /**
     * Bit masks for reverseEdge(Edge, int), combined with |. For example, BENDS | PORTS is 18. ALL is -1,
     * which has every bit set, so every test passes. NONE keeps nothing.
     */
    public static final int NONE = 0;
    public static final int BENDS = 2;
    public static final int LABELS = 4;
    public static final int PORTS = 16;
    public static final int STATE = 32;
    public static final int ALL = -1;
    /**
     * Template realizers. Creation methods that take no realizer use createCopy of these rather
     * than the template itself. Replacing a template through its setter leaves realizers already
     * held by existing items in place.
     */
    private NodeRealizer defaultNodeRealizer;
    private EdgeRealizer defaultEdgeRealizer;
    /**
     * View hosts registered with addView. getCurrentView returns the first entry when no current
     * view has been set.
     */
    private CellList views;
    /**
     * BoundedPaintable items managed through addDrawable and removeDrawable; this class only
     * stores them and hands out cursors.
     */
    private CellList drawables;
    /**
     * Host chosen with setCurrentView. While it is null, getCurrentView falls back to the first
     * entry of views.
     */
    private ViewHost currentView;
    /**
     * Changed only through setUrl, which reports the old and new value to graph listeners.
     */
    private URL url;
    private HierarchyManager hierarchyManager;
    /**
     * Optional. While it is null, backupNodeRealizers and backupEdgeRealizers do nothing, so
     * deleteSelection edits realizers without a backup.
     */
    private RealizerBackup realizerBackup;
    /**
     * Both lists are copied into arrays before each dispatch, so adding or removing a listener
     * during a callback does not disturb the current round.
     */
    private ArrayList selectionListeners;
    private ArrayList graphListeners;

    /**
     * Returns a new GraphCopier on every call.
     */
    protected GraphFactory createViewFactory() {
        return new GraphCopier();
    }

    /**
     * Starts with a new DefaultNodeRealizer and DefaultEdgeRealizer as templates, plus empty host,
     * drawable and listener lists.
     */
    public GraphView() {
        this.initialize(new DefaultNodeRealizer(), new DefaultEdgeRealizer());
    }

    /**
     * Passes a cursor over all of the source's nodes to the cursor constructor.
     */
    public GraphView(GraphView source) {
        this(source, source.nodes());
    }

    /**
     * The items come from the LayoutGraph constructor for the cursor's items. The templates are
     * the results of createCopy on the source's defaults, not the source's template objects.
     */
    public GraphView(GraphView source, ItemCursor cursor) {
        super(source, cursor);
        // The new view starts with empty view host, drawable, selection and graph listener lists. Its
        // URL, hierarchy manager, current view and realizer backup are unset, so none of them carry
        // over from the source.
        this.initialize(source.defaultNodeRealizer.createCopy(), source.defaultEdgeRealizer.createCopy());
    }

    /**
     * Shared by both constructor paths. It creates the lists that fireGraphEvent,
     * fireSelectionEvent and the view and drawable methods read. A new list object per instance
     * means a copied view never shares listeners or hosts with its source.
     */
    private void initialize(NodeRealizer nodeRealizer, EdgeRealizer edgeRealizer) {
        this.defaultNodeRealizer = nodeRealizer;
        this.defaultEdgeRealizer = edgeRealizer;
        this.views = new CellList();
        this.drawables = new CellList();
        this.selectionListeners = new ArrayList();
        this.graphListeners = new ArrayList();
    }

    /**
     * The copy covers every node, because it goes through the single-argument constructor.
     */
    public Graph copy() {
        return new GraphView(this);
    }

    /**
     * A new, empty view with fresh default realizers, not copies of this view's templates.
     */
    public Graph newInstance() {
        return new GraphView();
    }

    /**
     * After the superclass moves the edge's ends, the realizer's path is invalidated so it is not
     * left describing the old endpoints. The null check skips an edge that holds no realizer.
     */
    public void reattachEdge(Edge edge, Node source, Edge sourceRef, int sourceDir, Node target, Edge targetRef, int targetDir) {
        super.reattachEdge(edge, source, sourceRef, sourceDir, target, targetRef, targetDir);
        EdgeRealizer realizer = this.getEdgeRealizer(edge);
        if (realizer != null) {
            realizer.invalidatePath();
        }

    }

    /**
     * Same path invalidation as reattachEdge, for the form that only changes source and target
     * nodes.
     */
    public void relinkEdge(Edge edge, Node source, Node target) {
        super.relinkEdge(edge, source, target);
        EdgeRealizer realizer = this.getEdgeRealizer(edge);
        if (realizer != null) {
            realizer.invalidatePath();
        }

    }

    // The flags choose which parts of the realizer survive the reversal: BENDS, LABELS, PORTS and STATE.
    public void reverseEdge(Edge edge, int flags) {
        // stop and the four keep flags are fixed at entry. Example: flags BENDS | LABELS is 6, so
        // keepBends and keepLabels are true and keepPorts and keepState are false. The ports are
        // then cleared near the end. ALL, being -1, sets all four.
        boolean stop = NodeRealizer.stopLoop;
        boolean keepBends = (flags & BENDS) == BENDS;
        boolean keepPorts = (flags & PORTS) == PORTS;
        boolean keepState = (flags & STATE) == STATE;
        boolean keepLabels = (flags & LABELS) == LABELS;
        EdgeRealizer realizer = this.getEdgeRealizer(edge);
        // Label anchors are saved by index before the reversal and written back to the label at
        // the same index afterwards. This assumes the realizer still has that many labels after
        // reverseEdge(edge).
        Location[] labelPlacements = null;
        if (keepLabels) {
            labelPlacements = new Location[realizer.labelCount()];
            int i = 0;

            for(int count = labelPlacements.length; i < count; ++i) {
                if (stop) {
                    break;
                }

                labelPlacements[i] = realizer.getLabel(i).getAnchor();
                if (stop) {
                    break;
                }
            }
        }

        // Ports and end points are read whatever the flags say. The points are written back only
        // when BENDS is set, and the ports only when PORTS is set.
        Port sourcePort = Port.sourceOf(realizer);
        Port targetPort = Port.targetOf(realizer);
        Point sourcePoint = realizer.getSource();
        Point targetPoint = realizer.getTarget();
        // bends stays null unless BENDS is set. Every later use of it is guarded by keepBends.
        Bend[] bends = null;
        if (keepBends) {
            bends = new Bend[realizer.bendCount()];

            for(int i = 0; i < bends.length && !stop; ++i) {
                bends[i] = realizer.getBend(i);
            }
        }

        // Both end states are read before the reversal and reapplied only under STATE.
        EdgeRealizerState sourceState = realizer.getSourceState();
        EdgeRealizerState targetState = realizer.getTargetState();
        // The one-argument reverseEdge does the structural reversal. Everything above reads from
        // the realizer, and everything below writes the kept parts back onto the same realizer
        // object.
        this.reverseEdge(edge);
        if (keepState) {
            realizer.setSourceState(sourceState);
            realizer.setTargetState(targetState);
        }

        // Bends are rebuilt from the saved array. clearBends empties the realizer, the first saved
        // bend goes in with a null reference, and each later one goes in with the bend saved just
        // before it as reference. For saved a, b, c the calls are a with null, b with a, then c
        // with b. An empty saved array leaves the bends as reverseEdge(edge) produced them.
        if (keepBends) {
            if (bends.length > 0) {
                realizer.clearBends();
                realizer.insertBend(bends[0], null, 1);

                for(int i = 1; i < bends.length; ++i) {
                    if (stop) {
                        break;
                    }

                    realizer.insertBend(bends[i], bends[i - 1], 1);
                }
            }

            // End points are restored under the BENDS flag, not PORTS, and after the bends have
            // been rebuilt.
            realizer.setSourcePoint(sourcePoint);
            realizer.setTargetPoint(targetPoint);
        }

        // With PORTS set, the saved source port goes back to the source end and the saved target
        // port to the target end. Without it, both ports are set to null.
        if (keepPorts) {
            Port.setSourcePort(sourcePort, realizer);
            Port.setTargetPort(targetPort, realizer);
            if (stop) {
                Port.setTargetPort(null, realizer);
                Port.setSourcePort(null, realizer);
            }
        } else {
            Port.setTargetPort(null, realizer);
            Port.setSourcePort(null, realizer);
        }

        // Each label's new value is rebaseAnchor applied to the anchor saved for that index before
        // the reversal.
        if (keepLabels) {
            int i = 0;

            for(int count = labelPlacements.length; i < count; ++i) {
                EdgeLabelItem label = realizer.getLabel(i);
                label.setValue(label.rebaseAnchor(labelPlacements[i]));
                if (stop) {
                    break;
                }
            }
        }

    }

    /**
     * Only stored and returned by this class.
     */
    public void setHierarchyManager(HierarchyManager state) {
        this.hierarchyManager = state;
    }

    public HierarchyManager getHierarchyManager() {
        return this.hierarchyManager;
    }

    /**
     * Uses no port reference edges and 0 for both direction arguments, with a copy of the default
     * edge realizer.
     */
    public Edge createDefaultEdge(Node source, Node target) {
        return this.createEdgeWithRealizer(source, target, this.defaultEdgeRealizer.createCopy());
    }

    /**
     * Same null references and zero directions as createDefaultEdge, but keeps the supplied
     * realizer as it is.
     */
    public Edge createEdgeWithRealizer(Node source, Node target, EdgeRealizer realizer) {
        return this.createEdge(source, null, target, null, 0, 0, realizer);
    }

    /**
     * Like createDefaultEdge, but passes through the caller's reference edges and directions.
     */
    public Edge createEdgeWithPorts(Node source, Edge sourceRef, Node target, Edge targetRef, int sourceDir, int targetDir) {
        return this.createEdge(source, sourceRef, target, targetRef, sourceDir, targetDir, this.defaultEdgeRealizer.createCopy());
    }

    /**
     * Every edge-creating method here ends in this one. The LabeledEdgeView receives the realizer
     * directly. The EDGE_CREATED event is built only when graph listeners exist, so creation
     * without listeners allocates no event.
     */
    public Edge createEdge(Node source, Edge sourceRef, Node target, Edge targetRef, int sourceDir, int targetDir, EdgeRealizer realizer) {
        LabeledEdgeView edge = new LabeledEdgeView(this, source, sourceRef, target, targetRef, sourceDir, targetDir, realizer);
        if (this.hasGraphListeners()) {
            this.fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.EDGE_CREATED, edge));
        }

        return edge;
    }

    /**
     * The new node gets a realizer copy with whatever center, size and text the template holds.
     */
    public Node createDefaultNode() {
        return this.createNode(this.defaultNodeRealizer.createCopy());
    }

    /**
     * Centers the copied realizer on (x, y) before the node is built, so the NODE_CREATED event
     * already sees that position.
     */
    public Node createNodeAt(double x, double y) {
        NodeRealizer realizer = this.defaultNodeRealizer.createCopy();
        realizer.setCenter(x, y);
        return this.createNode(realizer);
    }

    /**
     * Same as createNodeAt, with the label text set on the copy too.
     */
    public Node createLabeledNodeAt(double x, double y, String text) {
        NodeRealizer realizer = this.defaultNodeRealizer.createCopy();
        realizer.setCenter(x, y);
        realizer.setLabelText(text);
        return this.createNode(realizer);
    }

    /**
     * Size, center and text are all applied to the realizer before createNode, so listeners of
     * NODE_CREATED see the final values.
     */
    public Node createSizedNode(double x, double y, double width, double height, String text) {
        NodeRealizer realizer = this.defaultNodeRealizer.createCopy();
        realizer.setSize(width, height);
        realizer.setCenter(x, y);
        realizer.setLabelText(text);
        return this.createNode(realizer);
    }

    /**
     * Every node-creating method here ends in this one. It wraps the given realizer in a GraphNode
     * and fires NODE_CREATED only when graph listeners exist.
     */
    public Node createNode(NodeRealizer realizer) {
        GraphNode node = new GraphNode(this, realizer);
        if (this.hasGraphListeners()) {
            this.fireStructureEvent(new GraphChangeEvent(this, GraphChangeEvent.NODE_CREATED, node));
        }

        return node;
    }

    /**
     * Grows one rectangle by each node realizer's bounds and then each edge realizer's bounds.
     * With no nodes and no edges, the result stays at 0, 0 with width and height -1.
     */
    public Rectangle getBounds2() {
        boolean stop = NodeRealizer.stopLoop;
        Rectangle bounds = new Rectangle(0, 0, -1, -1);

        for(NodeCursor nodes = this.nodes(); nodes.ok() && !stop; nodes.next()) {
            NodeRealizer realizer = this.getNodeRealizer(nodes.node());
            realizer.unionBounds(bounds);
        }

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            EdgeRealizer realizer = this.getEdgeRealizer(edges.edge());
            realizer.unionBounds(bounds);
            if (stop) {
                break;
            }
        }

        return bounds;
    }

    /**
     * Node realizers decide what counts through unionBoundsOfType. Edge realizers are added whole,
     * and only when getType equals type.
     */
    public Rectangle getBoundsOfType(byte type) {
        boolean stop = NodeRealizer.stopLoop;
        Rectangle bounds = new Rectangle(0, 0, -1, -1);

        for(NodeCursor nodes = this.nodes(); nodes.ok() && !stop; nodes.next()) {
            NodeRealizer realizer = this.getNodeRealizer(nodes.node());
            realizer.unionBoundsOfType(bounds, type);
        }

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            EdgeRealizer realizer = this.getEdgeRealizer(edges.edge());
            if (realizer.getType() == type) {
                realizer.unionBounds(bounds);
            }

            if (stop) {
                break;
            }
        }

        return bounds;
    }

    /**
     * Sets the same type byte on every node realizer and then every edge realizer.
     */
    public void setAllTypes(byte type) {
        boolean stop = NodeRealizer.stopLoop;

        for(NodeCursor nodes = this.nodes(); nodes.ok() && !stop; nodes.next()) {
            NodeRealizer realizer = this.getNodeRealizer(nodes.node());
            realizer.setType(type);
        }

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            EdgeRealizer realizer = this.getEdgeRealizer(edges.edge());
            realizer.setType(type);
            if (stop) {
                break;
            }
        }

    }

    /**
     * The bounds are taken before moving and then relocated. Example: bounds at (10, 20) and a
     * target of (100, 50) give dx 90 and dy 30. Nodes and bends move by that, and the returned
     * rectangle sits at (100, 50) with its old size. A target x of 100.7 is truncated to 100 in
     * the result, while the move itself uses the exact difference.
     */
    public Rectangle moveGraphTo(double x, double y) {
        Rectangle bounds = this.getBounds2();
        double dx = x - bounds.getX();
        double dy = y - bounds.getY();
        this.translateNodes(this.nodes(), dx, dy);
        this.translateBends(this.bends(), dx, dy);
        bounds.setLocation((int)x, (int)y);
        return bounds;
    }

    /**
     * Returns a new BendCursorImpl over this view on every call.
     */
    public BendCursor bends() {
        return new BendCursorImpl(this);
    }

    public void setDefaultNodeRealizer(NodeRealizer realizer) {
        this.defaultNodeRealizer = realizer;
    }

    public void setDefaultEdgeRealizer(EdgeRealizer realizer) {
        this.defaultEdgeRealizer = realizer;
    }

    public NodeRealizer getDefaultNodeRealizer() {
        return this.defaultNodeRealizer;
    }

    public EdgeRealizer getDefaultEdgeRealizer() {
        return this.defaultEdgeRealizer;
    }

    /**
     * Casts to GraphNode, so a node of any other class throws ClassCastException. All
     * node-creating methods here make GraphNode instances.
     */
    public NodeRealizer getNodeRealizer(Node node) {
        return ((GraphNode)node).realizer;
    }

    /**
     * Casts to LabeledEdgeView and returns its view field. Edges created here are always of that
     * class.
     */
    public EdgeRealizer getEdgeRealizer(Edge edge) {
        return ((LabeledEdgeView)edge).view;
    }

    /**
     * The new realizer is bound to the node before it is stored. A "realizer" graph event then
     * carries the old and the new realizer.
     */
    public void setNodeRealizer(Node node, NodeRealizer realizer) {
        NodeRealizer old = ((GraphNode)node).realizer;
        realizer.setNode(node);
        ((GraphNode)node).realizer = realizer;
        this.fireGraphEvent(node, "realizer", old, realizer);
    }

    /**
     * Same steps as setNodeRealizer for edges: bind, store, then report the old and new realizer.
     */
    public void setEdgeRealizer(Edge edge, EdgeRealizer realizer) {
        EdgeRealizer old = ((LabeledEdgeView)edge).view;
        realizer.setEdge(edge);
        ((LabeledEdgeView)edge).view = realizer;
        this.fireGraphEvent(edge, "realizer", old, realizer);
    }

    /**
     * The realizer itself serves as the layout object, so layout changes made through it act on
     * the drawn node directly.
     */
    public NodeLayout getNodeGraphics(Node node) {
        return this.getNodeRealizer(node);
    }

    public EdgeLayout getEdgeGraphics(Edge edge) {
        return this.getEdgeRealizer(edge);
    }

    /**
     * The array length is the realizer's label count at the time of the call. Slots are filled in
     * label order.
     */
    public NodeLabelLayout[] getNodeLabels(Node node) {
        boolean stop = NodeRealizer.stopLoop;
        NodeRealizer realizer = this.getNodeRealizer(node);
        NodeLabelLayout[] labels = new NodeLabelLayout[realizer.labelCount()];

        for(int i = 0; i < labels.length && !stop; ++i) {
            labels[i] = realizer.getLabel(i);
            if (stop) {
                break;
            }
        }

        return labels;
    }

    public EdgeLabelLayout[] getEdgeLabels(Edge edge) {
        boolean stop = NodeRealizer.stopLoop;
        EdgeRealizer realizer = this.getEdgeRealizer(edge);
        EdgeLabelLayout[] labels = new EdgeLabelLayout[realizer.labelCount()];

        for(int i = 0; i < labels.length && !stop; ++i) {
            labels[i] = realizer.getLabel(i);
            if (stop) {
                break;
            }
        }

        return labels;
    }

    /**
     * Works only for NodeLabelItem instances, because of the cast.
     */
    public Node getNodeOfLabel(NodeLabelLayout label) {
        return ((NodeLabelItem)label).getNode();
    }

    public Edge getEdgeOfLabel(EdgeLabelLayout label) {
        return ((EdgeLabelItem)label).getEdge();
    }

    /**
     * Returns false at the first selected node, node label, node port, edge, bend or edge label,
     * in that order. An empty graph returns true.
     */
    public boolean isAllUnselected() {
        boolean stop = NodeRealizer.stopLoop;

        for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
            Node node = nodes.node();
            if (this.isNodeSelected(node)) {
                return false;
            }

            NodeRealizer realizer = this.getNodeRealizer(node);
            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount(); ++i) {
                    if (this.isLabelSelected(realizer.getLabel(i))) {
                        return false;
                    }
                }
            }

            if (realizer.portCount() > 0) {
                Iterator ports = realizer.ports();
                while(ports.hasNext()) {
                    if (this.isPortSelected((Port)ports.next())) {
                        return false;
                    }
                }
            }

            if (stop) {
                break;
            }
        }

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            Edge edge = edges.edge();
            if (this.isEdgeSelected(edge)) {
                return false;
            }

            EdgeRealizer realizer = this.getEdgeRealizer(edge);
            if (realizer.bendCount() > 0) {
                for(BendCursor bends = realizer.bends(); bends.ok(); bends.next()) {
                    if (this.isBendSelected(bends.bend())) {
                        return false;
                    }
                }
            }

            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount(); ++i) {
                    if (this.isLabelSelected(realizer.getLabel(i))) {
                        return false;
                    }
                }
            }

            if (stop) {
                break;
            }
        }

        return true;
    }

    /**
     * Counts only selected nodes and bends, not edges or labels. One selected node and no bends
     * gives 1, so true. A node plus a bend gives 2, so false.
     */
    public boolean hasSingleSelectedItem() {
        return this.getSelectedNodes().size() + this.getSelectedBends().size() == 1;
    }

    /**
     * Collects into a new NodeList and returns its cursor. Later selection changes do not alter
     * which nodes that cursor yields.
     */
    public NodeCursor getSelectedNodes() {
        boolean stop = NodeRealizer.stopLoop;
        NodeList selected = new NodeList();

        for(NodeCursor nodes = this.nodes(); nodes.ok() && !stop; nodes.next()) {
            Node node = nodes.node();
            if (this.isNodeSelected(node)) {
                selected.add(node);
            }

            if (stop) {
                break;
            }
        }

        return selected.nodes();
    }

    /**
     * Same snapshot approach as getSelectedNodes, over edges.
     */
    public EdgeCursor getSelectedEdges() {
        boolean stop = NodeRealizer.stopLoop;
        EdgeList selected = new EdgeList();

        for(EdgeCursor edges = this.edges(); edges.ok() && !stop; edges.next()) {
            Edge edge = edges.edge();
            if (this.isEdgeSelected(edge)) {
                selected.add(edge);
            }

            if (stop) {
                break;
            }
        }

        return selected.edges();
    }

    /**
     * The returned cursor yields selected edge labels first, then selected node labels.
     */
    public ItemCursor getSelectedLabels() {
        boolean stop = NodeRealizer.stopLoop;
        CellList selected = new CellList();

        for(EdgeCursor edges = this.edges(); edges.ok() && !stop; edges.next()) {
            EdgeRealizer realizer = this.getEdgeRealizer(edges.edge());
            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount(); ++i) {
                    EdgeLabelItem label = realizer.getLabel(i);
                    if (this.isLabelSelected(label)) {
                        selected.add(label);
                    }

                    if (stop) {
                        break;
                    }
                }
            }
        }

        for(NodeCursor nodes = this.nodes(); nodes.ok() && !stop; nodes.next()) {
            NodeRealizer realizer = this.getNodeRealizer(nodes.node());
            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount(); ++i) {
                    NodeLabelItem label = realizer.getLabel(i);
                    if (this.isLabelSelected(label)) {
                        selected.add(label);
                    }

                    if (stop) {
                        break;
                    }
                }
            }
        }

        return selected.cursor();
    }

    /**
     * Walks every bend of the graph via bends() and returns a snapshot cursor of the selected
     * ones.
     */
    public BendCursor getSelectedBends() {
        boolean stop = NodeRealizer.stopLoop;
        BendListBuilder selected = new BendListBuilder();

        for(BendCursor bends = this.bends(); bends.ok() && !stop; bends.next()) {
            Bend bend = bends.bend();
            if (this.isBendSelected(bend)) {
                selected.add(bend);
            }

            if (stop) {
                break;
            }
        }

        return selected.bends();
    }

    /**
     * For each node it clears the node, then its labels, then its ports. For each edge it clears
     * the edge, then its labels, then its bends. All of this happens between one pre event and one
     * post event.
     */
    public void clearSelection() {
        boolean stop = NodeRealizer.stopLoop;
        this.firePreEvent();

        for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
            Node node = nodes.node();
            this.setSelected(node, false);
            if (stop) {
                break;
            }

            NodeRealizer realizer = this.getNodeRealizer(node);
            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount(); ++i) {
                    this.setLabelSelected(realizer.getLabel(i), false);
                }
            }

            if (realizer.portCount() > 0) {
                Iterator ports = realizer.ports();
                while(ports.hasNext()) {
                    this.setPortSelected((Port)ports.next(), false);
                }
            }
        }

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            Edge edge = edges.edge();
            this.setSelected(edge, false);
            EdgeRealizer realizer = this.getEdgeRealizer(edge);
            if (stop) {
                break;
            }

            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount() && !stop; ++i) {
                    EdgeLabelItem label = realizer.getLabel(i);
                    this.setLabelSelected(label, false);
                }
            }

            for(BendCursor bends = realizer.bends(); bends.ok(); bends.next()) {
                Bend bend = bends.bend();
                this.setBendSelected(bend, false);
                if (stop) {
                    break;
                }
            }
        }

        this.firePostEvent();
    }

    /**
     * Touches only the node flags. Labels, ports, edges and bends keep their state.
     */
    public void deselectNodes() {
        boolean stop = NodeRealizer.stopLoop;
        this.firePreEvent();

        for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
            this.setSelected(nodes.node(), false);
            if (stop) {
                break;
            }
        }

        this.firePostEvent();
    }

    /**
     * Touches only edge flags. Edge labels and bends keep their state.
     */
    public void deselectEdges() {
        boolean stop = NodeRealizer.stopLoop;
        this.firePreEvent();

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            this.setSelected(edges.edge(), false);
            if (stop) {
                break;
            }
        }

        this.firePostEvent();
    }

    /**
     * Clears every bend in the graph as one bracketed batch.
     */
    public void deselectBends() {
        boolean stop = NodeRealizer.stopLoop;
        this.firePreEvent();

        for(BendCursor bends = this.bends(); bends.ok(); bends.next()) {
            this.setBendSelected(bends.bend(), false);
            if (stop) {
                break;
            }
        }

        this.firePostEvent();
    }

    /**
     * Clears node labels first, then edge labels, as one bracketed batch.
     */
    public void deselectLabels() {
        boolean stop = NodeRealizer.stopLoop;
        this.firePreEvent();

        for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
            NodeRealizer realizer = this.getNodeRealizer(nodes.node());
            if (stop) {
                break;
            }

            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount() && !stop; ++i) {
                    this.setLabelSelected(realizer.getLabel(i), false);
                }
            }
        }

        for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
            EdgeRealizer realizer = this.getEdgeRealizer(edges.edge());
            if (stop) {
                break;
            }

            if (realizer.labelCount() > 0) {
                for(int i = 0; i < realizer.labelCount() && !stop; ++i) {
                    this.setLabelSelected(realizer.getLabel(i), false);
                }
            }
        }

        this.firePostEvent();
    }

    /**
     * Clears every port of every node realizer. Nodes without ports are skipped by the count
     * check.
     */
    public void deselectPorts() {
        boolean stop = NodeRealizer.stopLoop;
        this.firePreEvent();

        for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
            NodeRealizer realizer = this.getNodeRealizer(nodes.node());
            if (stop) {
                break;
            }

            if (realizer.portCount() > 0) {
                Iterator ports = realizer.ports();
                while(ports.hasNext()) {
                    this.setPortSelected((Port)ports.next(), false);
                }
            }
        }

        this.firePostEvent();
    }

    /**
     * toFirst rewinds the cursor, so all of its nodes move whatever position the caller left it
     * at. The cursor is left past its last node.
     */
    public void translateNodes(NodeCursor nodes, double dx, double dy) {
        boolean stop = NodeRealizer.stopLoop;
        nodes.toFirst();

        for(; nodes.ok(); nodes.next()) {
            Node node = nodes.node();
            NodeRealizer realizer = this.getNodeRealizer(node);
            realizer.moveBy(dx, dy);
            if (stop) {
                break;
            }
        }

    }

    /**
     * Same rewind-then-move pattern as translateNodes, applied to bends.
     */
    public void translateBends(BendCursor bends, double dx, double dy) {
        boolean stop = NodeRealizer.stopLoop;
        bends.toFirst();

        for(; bends.ok(); bends.next()) {
            Bend bend = bends.bend();
            bend.moveBy(dx, dy);
            if (stop) {
                break;
            }
        }

    }

    // Removes selected bends, labels and ports first, then the selected edges and nodes themselves.
    public void deleteSelection() {
        // Pre and post events are fired only when graph listeners exist. The finally block sends
        // the post event even if a removal throws.
        boolean stop = NodeRealizer.stopLoop;
        boolean notify = this.hasGraphListeners();
        if (notify) {
            this.firePreEvent();
        }

        try {
            // Edge phase. It first checks whether any bend or label of the edge is selected, to
            // decide whether a backup is needed.
            for(EdgeCursor edges = this.edges(); edges.ok(); edges.next()) {
                Edge edge = edges.edge();
                EdgeRealizer realizer = this.getEdgeRealizer(edge);
                boolean bendSelected = false;

                for(BendCursor bends = realizer.bends(); bends.ok(); bends.next()) {
                    if (this.isBendSelected(bends.bend())) {
                        bendSelected = true;
                        break;
                    }
                }

                boolean labelSelected = false;
                if (realizer.labelCount() > 0) {
                    for(int i = 0; i < realizer.labelCount(); ++i) {
                        if (this.isLabelSelected(realizer.getLabel(i))) {
                            labelSelected = true;
                            break;
                        }
                    }
                }

                // The edge's realizer is handed to the backup before any change. It is then read
                // again, so the removals act on whatever realizer the edge holds after the backup
                // call.
                if (bendSelected || labelSelected) {
                    this.backupEdgeRealizers(new EdgeList(edge).edges());
                    realizer = this.getEdgeRealizer(edge);

                    for(BendCursor bends = realizer.bends(); bends.ok(); bends.next()) {
                        Bend bend = bends.bend();
                        if (this.isBendSelected(bend)) {
                            realizer.removeBend(bend);
                        }
                    }

                    // Labels are checked from the last index down. Removing one then never shifts
                    // an index that is still to be checked: with labels 0 to 2 and 0 and 2
                    // selected, index 2 goes first and index 0 is still correct.
                    int index = realizer.labelCount();
                    while(index-- > 0) {
                        if (this.isLabelSelected(realizer.getLabel(index))) {
                            realizer.removeLabel(index);
                        }
                    }
                }

                // A selected edge is removed after its bends and labels have been handled. Such an
                // edge with selected parts is therefore backed up and trimmed before it is
                // dropped.
                if (this.isEdgeSelected(edge)) {
                    this.removeEdge(edge);
                }

                if (stop) {
                    break;
                }
            }

            // Node phase, run after every edge. It applies the same backup, then trim, then remove
            // pattern to ports and labels.
            for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
                Node node = nodes.node();
                NodeRealizer realizer = this.getNodeRealizer(node);
                boolean portSelected = false;
                if (realizer.portCount() > 0) {
                    Iterator ports = realizer.ports();

                    while(ports.hasNext()) {
                        if (this.isPortSelected((Port)ports.next())) {
                            portSelected = true;
                            break;
                        }
                    }
                }

                boolean labelSelected = false;
                if (realizer.labelCount() > 0) {
                    for(int i = 0; i < realizer.labelCount(); ++i) {
                        if (this.isLabelSelected(realizer.getLabel(i))) {
                            labelSelected = true;
                            break;
                        }
                    }
                }

                if (portSelected || labelSelected) {
                    this.backupNodeRealizers(new NodeList(node).nodes());
                    realizer = this.getNodeRealizer(node);
                    // Ports are removed by index from the end for the same reason as labels: lower
                    // indices stay valid.
                    int portIndex = realizer.portCount();

                    while(portIndex-- > 0) {
                        if (this.isPortSelected(realizer.getPort(portIndex))) {
                            realizer.removePort(portIndex);
                        }
                    }

                    int labelIndex = realizer.labelCount();

                    while(labelIndex-- > 0) {
                        if (this.isLabelSelected(realizer.getLabel(labelIndex))) {
                            realizer.removeLabel(labelIndex);
                        }
                    }
                }

                // Selected nodes go last in each iteration, after their ports and labels have been
                // handled.
                if (this.isNodeSelected(node)) {
                    this.removeNode(node);
                }

                if (stop) {
                    break;
                }
            }
        } finally {
            if (notify) {
                this.firePostEvent();
            }

        }

    }

    /**
     * Forwards the rectangle's x, y, width and height as doubles.
     */
    public void selectInBox(Rectangle rect) {
        this.selectInBox(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Only adds to the selection. Items outside the box keep their current state. Nodes are
     * selected through ViewEvents.selectNode and bends through setBendSelected.
     */
    public void selectInBox(double x, double y, double width, double height) {
        boolean stop = NodeRealizer.stopLoop;

        for(NodeCursor nodes = this.nodes(); nodes.ok(); nodes.next()) {
            Node node = nodes.node();
            NodeRealizer realizer = this.getNodeRealizer(node);
            if (stop) {
                break;
            }

            if (realizer.isInBox(x, y, width, height)) {
                ViewEvents.selectNode(this, node);
            }

            if (stop) {
                break;
            }
        }

        for(BendCursor bends = this.bends(); bends.ok(); bends.next()) {
            Bend bend = bends.bend();
            if (bend.isInBox(x, y, width, height)) {
                this.setBendSelected(bend, true);
            }

            if (stop) {
                break;
            }
        }

    }

    /**
     * Hands HitInfo the coordinates, the first-hit switch and a fixed list of item kinds to test.
     */
    public HitInfo createHandle(double x, double y, boolean firstHitOnly) {
        return new HitInfo(this, x, y, firstHitOnly, HitInfo.BEND, HitInfo.PORT, HitInfo.NODE_LABEL, HitInfo.EDGE_LABEL, HitInfo.NODE, HitInfo.EDGE_PORT, HitInfo.EDGE);
    }

    /**
     * Asks for the first hit only.
     */
    public HitInfo createDefaultHandle(double x, double y) {
        return this.createHandle(x, y, true);
    }

    /**
     * Node and edge text is read and written through the realizer's label text.
     */
    public void setNodeText(Node node, String text) {
        this.getNodeRealizer(node).setLabelText(text);
    }

    public String getNodeText(Node node) {
        return this.getNodeRealizer(node).getLabelText();
    }

    public void setEdgeText(Edge edge, String text) {
        this.getEdgeRealizer(edge).setLabelText(text);
    }

    public String getEdgeText(Edge edge) {
        return this.getEdgeRealizer(edge).getLabelText();
    }

    /**
     * The edge's selection lives on its realizer, not on the edge object.
     */
    public void setSelected(Edge edge, boolean selected) {
        this.getEdgeRealizer(edge).setSelected(selected);
    }

    /**
     * Label, bend and port selection is stored on the item itself.
     */
    public void setLabelSelected(LabelItem label, boolean selected) {
        label.setSelected(selected);
    }

    public void setBendSelected(Bend bend, boolean selected) {
        bend.setSelected(selected);
    }

    public void setPortSelected(Port port, boolean selected) {
        port.setSelected(selected);
    }

    /**
     * Starts at the cursor's current position and does not rewind it. An empty or exhausted cursor
     * fires no events at all.
     */
    public void setSelected(EdgeCursor edges, boolean selected) {
        boolean stop = NodeRealizer.stopLoop;
        if (edges.ok()) {
            this.firePreEvent();

            while(edges.ok()) {
                Edge edge = edges.edge();
                this.setSelected(edge, selected);
                edges.next();
                if (stop) {
                    break;
                }
            }

            this.firePostEvent();
        }
    }

    /**
     * A node's selection lives on its realizer.
     */
    public void setSelected(Node node, boolean selected) {
        this.getNodeRealizer(node).setSelected(selected);
    }

    /**
     * Same rules as the edge-cursor version: no rewind, and no events for an empty cursor.
     */
    public void setSelected(NodeCursor nodes, boolean selected) {
        boolean stop = NodeRealizer.stopLoop;
        if (nodes.ok()) {
            this.firePreEvent();

            while(nodes.ok()) {
                this.setSelected(nodes.node(), selected);
                nodes.next();
                if (stop) {
                    break;
                }
            }

            this.firePostEvent();
        }
    }

    /**
     * Same pattern for bends. Each edge processed through setBendsOfEdgeSelected gets its own pre
     * and post pair.
     */
    public void setBendsSelected(BendCursor bends, boolean selected) {
        boolean stop = NodeRealizer.stopLoop;
        if (bends.ok()) {
            this.firePreEvent();

            while(bends.ok()) {
                Bend bend = bends.bend();
                this.setBendSelected(bend, selected);
                bends.next();
                if (stop) {
                    break;
                }
            }

            this.firePostEvent();
        }

    }

    /**
     * Goes through setBendsSelected, so an edge without bends fires no events.
     */
    public void setBendsOfEdgeSelected(Edge edge, boolean selected) {
        this.setBendsSelected(this.getEdgeRealizer(edge).bends(), selected);
    }

    // Changes the selection of the bends of the given edges.
    public void setBendsOfEdgesSelected(EdgeCursor edges, boolean selected) {
        // Each edge's inner pre and post pair is nested inside this outer pair.
        boolean stop = NodeRealizer.stopLoop;
        if (edges.ok()) {
            this.firePreEvent();

            while(edges.ok()) {
                Edge edge = edges.edge();
                this.setBendsOfEdgeSelected(edge, selected);
                edges.next();
                if (stop) {
                    break;
                }
            }

            this.firePostEvent();
        }
    }

    // Selects all nodes and the bends of all edges.
    public void setAllSelected(boolean selected) {
        // Edges themselves and all labels and ports keep their state. Only node flags and bend
        // flags change. The inner methods fire their own pairs inside this outer one.
        this.firePreEvent();
        this.setSelected(this.nodes(), selected);
        this.setBendsOfEdgesSelected(this.edges(), selected);
        this.firePostEvent();
    }

    /**
     * Selection queries read the same flags that the matching setters write.
     */
    public boolean isEdgeSelected(Edge edge) {
        return this.getEdgeRealizer(edge).isSelected();
    }

    public boolean isLabelSelected(LabelItem label) {
        return label.isSelected();
    }

    public boolean isBendSelected(Bend bend) {
        return bend.isSelected();
    }

    public boolean isPortSelected(Port port) {
        return port.isSelected();
    }

    public boolean isNodeSelected(Node node) {
        return this.getNodeRealizer(node).isSelected();
    }

    /**
     * X and Y are the realizer's center. MinX and MinY below come from getX and getY.
     */
    public double getNodeX(Node node) {
        return this.getNodeRealizer(node).getCenterX();
    }

    public double getNodeY(Node node) {
        return this.getNodeRealizer(node).getCenterY();
    }

    public double getNodeWidth(Node node) {
        return this.getNodeRealizer(node).getWidth();
    }

    public double getNodeHeight(Node node) {
        return this.getNodeRealizer(node).getHeight();
    }

    public double getNodeMinX(Node node) {
        return this.getNodeRealizer(node).getX();
    }

    public double getNodeMinY(Node node) {
        return this.getNodeRealizer(node).getY();
    }

    /**
     * Places the node by its center, while setNodeOffset further down passes its coordinates to
     * setLocation.
     */
    public void setNodeLocation(Node node, double x, double y) {
        this.getNodeRealizer(node).setCenter(x, y);
    }

    /**
     * Replaces all bends with one per element, in the order the list yields them. Each element
     * must be a Point, or the cast throws. An empty list leaves the edge with no bends.
     */
    public void setPoints(Edge edge, CellList points) {
        EdgeRealizer realizer = this.getEdgeRealizer(edge);
        realizer.clearBends();
        for (Object p : points) {
            realizer.appendBend(((Point) p).x, ((Point) p).y);
        }
    }

    /**
     * The offset is passed straight to setSourcePoint on the realizer.
     */
    public void setSourcePointRel(Edge edge, Point offset) {
        this.getEdgeRealizer(edge).setSourcePoint(offset);
    }

    public void setTargetPointRel(Edge edge, Point offset) {
        this.getEdgeRealizer(edge).setTargetPoint(offset);
    }

    /**
     * Passes width and height to the realizer's setSize.
     */
    public void setNodeSize(Node node, double width, double height) {
        this.getNodeRealizer(node).setSize(width, height);
    }

    /**
     * Passes x and y to the realizer's setLocation.
     */
    public void setNodeOffset(Node node, double x, double y) {
        this.getNodeRealizer(node).setLocation(x, y);
    }

    /** Moves the edge's source end to the absolute point p. */
    public void setSourcePointAbs(Edge edge, Point p) {
        this.getEdgeRealizer(edge).getSourcePort().setLocation(p.x, p.y);
    }

    /**
     * Counterpart of setSourcePointAbs for the target end, writing to the target port's location.
     */
    public void setTargetPointAbs(Edge edge, Point p) {
        this.getEdgeRealizer(edge).getTargetPort().setLocation(p.x, p.y);
    }

    /**
     * Fires a "URL" graph event with the old and the new value, even when they are equal.
     */
    public void setUrl(URL url) {
        URL old = this.getUrl();
        this.url = url;
        this.fireGraphEvent(this, "URL", old, url);
    }

    public URL getUrl() {
        return this.url;
    }

    public void addDrawable(BoundedPaintable item) {
        this.drawables.add(item);
    }

    /**
     * Returns a cursor over the stored drawables.
     */
    public ItemCursor getDrawables() {
        return this.drawables.cursor();
    }

    public void removeDrawable(BoundedPaintable item) {
        this.drawables.remove(item);
    }

    public ItemCursor getViews() {
        return this.views.cursor();
    }

    /**
     * A host set explicitly wins. Otherwise the first registered host is returned, or null when
     * none is registered.
     */
    public ViewHost getCurrentView() {
        if (this.currentView != null) {
            return this.currentView;
        } else {
            return this.views.size() > 0 ? (ViewHost)this.views.first() : null;
        }
    }

    /**
     * Passing null brings back the fallback to the first registered host.
     */
    public void setCurrentView(ViewHost host) {
        this.currentView = host;
    }

    /**
     * Adding a host does not make it current. It becomes the fallback only if it is the first
     * entry.
     */
    public void addView(ViewHost host) {
        this.views.add(host);
    }

    public void removeView(ViewHost host) {
        // The comparison includes the fallback. After this, getCurrentView falls back to the first
        // remaining host, or returns null.
        if (this.getCurrentView() == host) {
            this.setCurrentView(null);
        }

        this.views.remove(host);
    }

    /**
     * Calls refresh on each registered host in list order.
     */
    public void updateViews() {
        boolean stop = NodeRealizer.stopLoop;

        for(ItemCursor hosts = this.views.cursor(); hosts.ok(); hosts.next()) {
            ((ViewHost)hosts.current()).refresh();
            if (stop) {
                break;
            }
        }

    }

    /**
     * Passes the same bounds to each registered host.
     */
    public void setViewBounds(double x, double y, double width, double height) {
        boolean stop = NodeRealizer.stopLoop;

        for(ItemCursor hosts = this.views.cursor(); hosts.ok(); hosts.next()) {
            ViewHost host = (ViewHost)hosts.current();
            host.setViewBounds(x, y, width, height);
            if (stop) {
                break;
            }
        }

    }

    /**
     * Uses getCurrentView, so the fallback host counts. Nothing happens when that host is not a
     * LabelEditor or none exists.
     */
    public void finishLabelEdit() {
        if (this.getCurrentView() instanceof LabelEditor) {
            ((LabelEditor)this.getCurrentView()).finishEdit();
        }

    }

    /**
     * Passing null turns off the backups taken in deleteSelection and by the backup methods.
     */
    public void setRealizerBackup(RealizerBackup backup) {
        this.realizerBackup = backup;
    }

    public RealizerBackup getRealizerBackup() {
        return this.realizerBackup;
    }

    /**
     * The pre and post events fire even when no backup is set and both calls do nothing.
     */
    public void backupAllRealizers() {
        this.firePreEvent();
        this.backupNodeRealizers(this.nodes());
        this.backupEdgeRealizers(this.edges());
        this.firePostEvent();
    }

    /**
     * The backup receives this view and the cursor. With no backup set, the cursor is left
     * untouched.
     */
    public void backupEdgeRealizers(EdgeCursor edges) {
        if (this.realizerBackup != null) {
            this.realizerBackup.backupRealizers(this, edges);
        }

    }

    public void backupNodeRealizers(NodeCursor nodes) {
        if (this.realizerBackup != null) {
            this.realizerBackup.backupRealizers(this, nodes);
        }

    }

    /**
     * A listener added twice stays in the list twice and is called twice per event.
     */
    public void addSelectionListener(SelectionListener listener) {
        this.selectionListeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        this.selectionListeners.remove(listener);
    }

    public Iterator getSelectionListeners() {
        return this.selectionListeners.iterator();
    }

    /**
     * Builds one SelectionEvent and delivers it to a snapshot of the listeners. Nothing is
     * allocated when there are none.
     */
    public void fireSelectionEvent(Object subject) {
        boolean stop = NodeRealizer.stopLoop;
        if (!this.selectionListeners.isEmpty()) {
            SelectionEvent event = new SelectionEvent(this, subject);
            SelectionListener[] listeners = new SelectionListener[this.selectionListeners.size()];
            this.selectionListeners.toArray(listeners);

            for(int i = 0; i < listeners.length; ++i) {
                listeners[i].onGraph2DSelectionEvent(event);
                if (stop) {
                    break;
                }
            }

        }
    }

    /**
     * Same duplicate rule as the selection listeners.
     */
    public void addGraphListener(GraphListener listener) {
        this.graphListeners.add(listener);
    }

    public void removeGraphListener(GraphListener listener) {
        this.graphListeners.remove(listener);
    }

    public Iterator getGraphListeners() {
        return this.graphListeners.iterator();
    }

    /**
     * The event is built only when listeners exist. Every listener in the snapshot receives the
     * same event object in list order. No stop check applies here.
     */
    public void fireGraphEvent(Object subject, String property, Object oldValue, Object newValue) {
        if (!this.graphListeners.isEmpty()) {
            GraphEvent event = new GraphEvent(this, subject, property, oldValue, newValue);
            GraphListener[] listeners = new GraphListener[this.graphListeners.size()];
            this.graphListeners.toArray(listeners);

            for(int i = 0; i < listeners.length; ++i) {
                listeners[i].onGraph2DEvent(event);
            }

        }
    }

    /**
     * Creates an EditMode for this view with a null second argument.
     */
    protected ViewMode createEditMode() {
        return new EditMode(this, null);
    }
}
