package app.graph.orthogonal;

import app.base.CellList;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.geom.Margins;
import app.geom.Point;
import app.geom.Rect;
import app.graph.Direction;
import app.graph.LayoutKeys;
import app.graph.PortCandidate;
import app.graph.support.LayoutDataKeys;
import app.graph.support.PortSlotHelper;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps the edges of {@link EdgeGroup}s aligned. While a segment is dragged, the
 * segments of the group's partner edges are added to the movable segments; the
 * static helpers collect, place and merge the groups of a layout.
 */
class OrthogonalGroupAligner extends DragExtension {

    private EdgeGroup group;
    /** Whether the layout state has any groups; gates all drag handling. */
    private boolean groups;
    /** Segments of the group's edges that move together with the dragged segment. */
    private List colSegments;
    private Set processedEdges;
    private boolean orthogonal;

    private static final double EPSILON = 1e-06;

    protected void route(RoutingContext ctx) {
        super.route(ctx);
        LayoutState ss = ctx.getLayoutState();
        this.groups = ss.hasGroups();
        if (!this.groups) return;
        // Fresh lists are created for each routing run; they stay null when there are no groups.
        this.processedEdges = new HashSet();
        this.colSegments = new ArrayList();
        Iterator it = ss.getGroups().iterator();
        while (it.hasNext()) {
            EdgeGroup group = (EdgeGroup) it.next();
            if (group.isEnabled()) {
                groupSegments(ctx, ss, group);
            }
        }
    }

    protected void updateSelection(DragState m) {
        // Relies on route having created colSegments and processedEdges, which it only does when
        // groups exist.
        if (!this.groups) return;

        LayoutState ss = getContext().getLayoutState();
        EdgeGroup group = ss.getGroup(m.getEdge());

        if (group != null && group.isEnabled()) {
            // Self-loop drags add nothing in addMovable.
            this.orthogonal = !m.getEdge().isSelfLoop();
            if (group != this.group) {
                this.group = group;
                // The movable segments are rebuilt only when the selected group changes.
                this.colSegments.clear();
                this.processedEdges.clear();

                if (this.group != null) {
                    // A locked group keeps its cleared lists, so dragging moves none of its
                    // partners.
                    if (this.group.isLocked()) return;

                    EdgeCursor eit = group.getEdges().edges();
                    while (eit.ok()) {
                        Edge edge = eit.edge();

                        // Fixed edges, and edges whose group is no longer this one, are skipped.
                        if (!ss.isFixed(edge) && ss.getGroup(edge) == group) {

                            EdgeRoute route = null;
                            // A route stored on the group wins over the cached one.
                            if (group.getRoute(edge) != null) {
                                route = group.getRoute(edge);
                            } else {
                                RouteEntry entry = m.getRouteCache().getEntry(edge);
                                if (entry != null) {
                                    route = entry.route;
                                }
                            }
                            // Only edges leaving the group's node contribute segments.
                            if (route != null && edge.source() == group.getNode()) {
                                ArrayList segments = route.getSegments();
                                for (int i = 0; i < segments.size(); i++) {
                                    Segment segment = (Segment) segments.get(i);
                                    SegmentInfo info = segment.getInfo();
                                    // Every segment of the route is unpinned and reset, including
                                    // those not collected below.
                                    segment.setPinned(false);
                                    segment.setOffset(0.0);
                                    boolean atTarget = touchesNode(info, edge.target());
                                    // Segments touching the edge's target stay put. The others
                                    // need both end points, and processedEdges keeps a segment
                                    // from being added twice.
                                    if (!atTarget && segment.getFirstPoint() != null
                                            && segment.getLastPoint() != null
                                            && this.processedEdges.add(segment)) {
                                        this.colSegments.add(segment);
                                    }
                                }
                            }
                        }
                        eit.next();
                    }
                }
            }
        } else {
            this.group = null;
        }
    }

    private boolean touchesNode(SegmentInfo info, Node node) {
        List nodes = getSecondaryList(info);
        if (nodes != null && nodes.contains(node)) return true;
        nodes = getPrimaryList(info);
        return (nodes != null && nodes.contains(node));
    }

    private List getPrimaryList(SegmentInfo info) {
        return (List) info.get(SegmentKeys.PRIMARY_NODES);
    }

    private List getSecondaryList(SegmentInfo info) {
        return (List) info.get(SegmentKeys.SECONDARY_NODES);
    }

    private static void groupSegments(RoutingContext ctx, LayoutState ss, EdgeGroup group) {
        // the connector edge accepts any direction at its target side, the dummy node
        Edge connector = group.getConnectorEdge();
        ss.setPortCandidates(connector, createDefaultSpacing(), false);

        // gather the candidates of the group's edges and clear them on the edges
        List candidates = new ArrayList();
        EdgeCursor eit = group.getEdges().edges();
        while (eit.ok()) {
            Edge e = eit.edge();
            EdgePortInfo portInfo = ctx.getPortInfo(e);
            // The candidates are read from the end at the group's side, which is the end at the
            // dummy node or the group's node.
            boolean reverse = (e.source() == group.getDummyNode()) || (e.source() == group.getNode());
            candidates.addAll(portInfo.getCandidates(reverse));
            // Cleared so that only the connector edge carries the group's port choice.
            ss.setPortCandidates(e, null, reverse);
            ss.setPortConstraint(e, null, reverse);
            eit.next();
        }
        if (!candidates.isEmpty()) {
            // prefer a fixed candidate with a definite direction, then the last candidate with a
            // definite direction, then an any-direction candidate (a fixed one if there is one)
            PortCandidate chosen = null;
            PortCandidate undirected = null;
            Iterator it = candidates.iterator();
            while (it.hasNext()) {
                PortCandidate candidate = (PortCandidate) it.next();
                boolean anyDirection = candidate.getDirection() == PortCandidate.ANY;
                // Example: for [any-direction free A, directed free B, any-direction fixed C,
                // directed fixed D], D is taken. Without D, B is taken. With only A and C, C is
                // taken.
                if (candidate.isFixed() && !anyDirection) {
                    chosen = candidate;
                    break;
                }
                if (anyDirection) {
                    // A free any-direction candidate never replaces one found earlier; a fixed one
                    // always does.
                    if (!candidate.isFixed() && undirected != null) {
                        continue;
                    }
                    undirected = candidate;
                    continue;
                }
                chosen = candidate;
            }
            if (chosen == null) {
                chosen = undirected;
            }
            if (chosen != null) {
                ArrayList sourceCandidates = new ArrayList(1);
                sourceCandidates.add(chosen);
                // The chosen candidate goes on the connector's source side. Its target side keeps
                // the any-direction candidate set above.
                ss.setPortCandidates(connector, sourceCandidates, true);
            }
        }
    }

    protected void addMovable(List segments) {
        if (!this.groups || this.group == null) return;

        if (this.orthogonal) {
            DragState drag = getDrag();

            // only when the dragged segment ends at the group's dummy node
            if (this.group.getDummyNode() != drag.getActiveSegment().getEndAnchor().getNode()) return;

            // A shared start anchor widens the set of movable segments, but an unbound group with
            // a shared start anchor moves nothing.
            boolean sharedStart = drag.getActiveSegment().getStartAnchor().isShared();
            if (!this.group.isBound() && sharedStart) return;

            Iterator it = this.colSegments.iterator();
            while (it.hasNext()) {
                Segment segment = (Segment) it.next();
                SegmentInfo info = segment.getInfo();

                boolean atClient = drag.touchesStart(info);
                boolean atGroupEnd = drag.touchesEnd(info);

                // A segment touching neither end always moves. One touching only one end moves
                // only with a shared start anchor. One touching both ends never moves.
                if (!atClient && !atGroupEnd || sharedStart && (!atClient || !atGroupEnd)) {
                    segment.setPinned(false);
                    segment.setOffset(0.0);
                    segments.add(segment);
                }
            }
        }
    }

    protected void reset() {
        super.reset();
        this.group = null;
        // Stays null until the next route call creates the lists again.
        this.colSegments = null;
        this.processedEdges = null;
    }

    private void spreadSegments(DragState m, EdgeGroup group) {
        SpacingSettings spacing = getContext().getConfiguration().getSpacing();
        ArrayList remaining = new ArrayList(m.getAffectedEdges().size());
        EdgeCursor oit = group.getEdges().edges();
        while (oit.ok()) {
            Edge oe = oit.edge();
            EdgeRoute route = m.getCurrentRoutes().get(oe);
            if (route == null) route = m.getRouteCache().getRoute(oe);
            if (route != null) {
                remaining.add(new EdgeRoutePair(oe, route));
            }
            oit.next();
        }
        // take the first remaining edge and spread all edges whose first segment overlaps it
        while (!remaining.isEmpty()) {
            Segment first = null;
            List entries = new ArrayList(remaining.size());
            List batch = new ArrayList(remaining.size());
            for (int i = 0; i < remaining.size(); i++) {
                EdgeRoutePair pair = (EdgeRoutePair) remaining.get(i);
                Segment segment = pair.route.getSegment(0);
                // The first remaining edge always joins the batch, so each round removes at least
                // one edge and the loop ends.
                if (first == null) {
                    first = segment;
                    batch.add(pair);
                    entries.add(m.getRouteCache().getEntry(pair.edge));
                } else if (first.overlaps(segment)) {
                    entries.add(m.getRouteCache().getEntry(pair.edge));
                    batch.add(pair);
                }

            }
            // apply spacing
            if (entries.size() > 1) {
                CellList spreaders = new CellList();
                // A spreader may return further spreaders; the work list runs until none are
                // returned.
                spreaders.add(new SegmentSpreader(entries, 0, spacing));
                while (!spreaders.isEmpty()) {
                    CellList further = ((SegmentSpreader) spreaders.remove(0)).spread();
                    if (further.size() > 0) {
                        spreaders.addAll(further);
                    }
                }
            }
            // remove the handled edges
            if (remaining.size() == batch.size()) remaining.clear();
            else
                remaining.removeAll(batch);
        }
    }

    protected void updateCandidates(DragState m) {
        if (!this.groups) return;

        LayoutState ss = getContext().getLayoutState();
        HashSet spreadGroups = new HashSet();
        EdgeCursor eit = m.getAffectedEdges();
        while (eit.ok()) {
            EdgeGroup group = ss.getGroup(eit.edge());
            // Each group is spread at most once per update, however many of its edges are
            // affected.
            if (group != null && group.isEnabled() && !group.isLocked() && spreadGroups.add(group)) {
                spreadSegments(m, group);
            }
            eit.next();
        }
    }

    protected void refreshSegment(DragState m) {
        if (!this.groups || this.group == null) return;

        Edge edge = m.getEdge();

        EdgeRoute route = m.getCurrentRoutes().get(edge);
        if (route == null) return;

        if (this.group.getConnectorEdge() == edge) {
            // the connector edge moved: give the group's edges candidates matching its last segment
            Direction lastDirection = route.getSegment(route.getSegmentCount() - 1).getDirection();
            EdgeCursor it = this.group.getEdges().edges();
            while (it.ok()) {
                Edge e = it.edge();
                // Edges leaving the dummy node get source candidates; all other edges get target
                // candidates.
                boolean source = e.source() == this.group.getDummyNode();
                List candidates = buildCandidates(e, lastDirection);
                CandidateSet cs = m.getCandidateSet(e);
                if (source) {
                    cs.setSourceCandidates(candidates);
                } else {
                    cs.setTargetCandidates(candidates);
                }
                it.next();
            }
            return;
        }
        boolean sharedStart = m.getStartAnchor().isShared();
        List segments = route.getSegments();
        Iterator pit = segments.iterator();
        while (pit.hasNext()) {
            Segment segment = (Segment) pit.next();
            SegmentInfo info = segment.getInfo();
            segment.setPinned(false);
            segment.setOffset(0.0);
            boolean atClient = m.touchesStart(info);
            boolean atGroupEnd = m.touchesEnd(info);
            // Same selection as in addMovable. Segments are added to colSegments, so later drag steps
            // move them too.
            if ((!atClient && !atGroupEnd || sharedStart && (!atClient || !atGroupEnd))
                    && segment.getFirstPoint() != null && segment.getLastPoint() != null && this.processedEdges.add(segment)) {
                this.colSegments.add(segment);
            }
        }
    }

    private List buildCandidates(Edge edge, Direction direction) {
        // Gives one zero-cost candidate in the code matching the segment's direction, and two
        // candidates on the other axis costing sideCost, the edge's style length (codes as in
        // pickDirection). Any other direction, including null, gives an empty list.
        List candidates = new ArrayList();
        double sideCost = getContext().getLayoutState().getEdgeData(edge).getStyle().getLength();
        if (direction == Direction.UP) {
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.NORTH, 0.0));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.EAST, sideCost));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.WEST, sideCost));
        }
        if (direction == Direction.RIGHT) {
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.EAST, 0.0));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.NORTH, sideCost));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.SOUTH, sideCost));
        }
        if (direction == Direction.DOWN) {
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.SOUTH, 0.0));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.EAST, sideCost));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.WEST, sideCost));
        }
        if (direction == Direction.LEFT) {
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.WEST, 0.0));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.NORTH, sideCost));
            candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortConstraint.SOUTH, sideCost));
        }
        return candidates;
    }

    private static List createDefaultSpacing() {
        // a single candidate that allows any direction
        List candidates = new ArrayList();
        candidates.add(PortCandidate.createWithCost(0.0, 0.0, PortCandidate.ANY, 0.0));
        return candidates;
    }

    /**
     * Builds groups from the edges of each node that share a group id. Short edges that
     * fit within the limit of {@link #fitsWithin} get their ids deferred instead of
     * being grouped.
     *
     * @param graph    the layout graph
     * @param ss       layout state
     * @param bindings port bindings of the edges; may be null
     * @return the groups that stay groups
     */
    static ArrayList collectGroups(LayoutGraph graph, LayoutState ss, EdgeMap bindings) {

        ArrayList groups = new ArrayList();
        Node[] nodes = graph.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            Node node = nodes[i];
            ArrayList current = new ArrayList();
            // fanouts maps an id to its edges at this node. current keeps the ids in first-seen
            // order, so groups are built in a stable order. fullFanouts holds the ids seen at
            // least twice.
            HashMap fanouts = new HashMap();
            Set fullFanouts = new HashSet();
            EdgeCursor eit = node.outEdges();
            while (eit.ok()) {
                Edge oe = eit.edge();
                Object id = ss.getGroupId(oe, true);
                if (id != null) {
                    if (!fanouts.containsKey(id)) {
                        fanouts.put(id, new EdgeList());
                        current.add(id);
                    } else {
                        fullFanouts.add(id);
                    }
                    ((EdgeList) fanouts.get(id)).add(oe);
                }
                eit.next();
            }
            eit = node.inEdges();
            while (eit.ok()) {
                Edge oe = eit.edge();
                Object id = ss.getGroupId(oe, false);
                if (id != null) {
                    // a self-loop with the same id at both ends is counted once, at its source
                    if (!oe.isSelfLoop() || !id.equals(ss.getGroupId(oe, true))) {
                        if (!fanouts.containsKey(id)) {
                            fanouts.put(id, new EdgeList());
                            current.add(id);
                        } else {
                            fullFanouts.add(id);
                        }
                        ((EdgeList) fanouts.get(id)).add(oe);
                    } else {
                        // Counts as a repeat even though the edge is listed only once.
                        fullFanouts.add(id);
                    }
                }
                eit.next();
            }
            Iterator it = current.iterator();
            while (it.hasNext()) {
                Object key = it.next();
                // An id used by only one edge end at this node forms no group.
                if (!fullFanouts.contains(key)) continue;
                EdgeList members = (EdgeList) fanouts.get(key);
                EdgeList regular = new EdgeList();
                EdgeList bound = new EdgeList();
                EdgeCursor mit = members.edges();
                while (mit.ok()) {
                    Edge oe = mit.edge();
                    PortBinding binding = bindings != null ? (PortBinding) bindings.get(oe) : null;
                    // edges bound to this node form a group of their own
                    if (binding != null && binding.getNode() == node) {
                        bound.add(oe);
                    } else {
                        regular.add(oe);
                    }
                    mit.next();
                }
                if (regular.size() > 1) {
                    if (fitsWithin(regular, graph, ss)) {
                        EdgeCursor rit = regular.edges();
                        while (rit.ok()) {
                            Edge oe = rit.edge();
                            Object sourceId = ss.getGroupId(oe, true);
                            if (key.equals(sourceId)) {
                                ss.setGroupId(oe, null, true);
                                ss.setDeferredGroupId(oe, sourceId, true);
                            }
                            Object targetId = ss.getGroupId(oe, false);
                            if (key.equals(targetId)) {
                                ss.setGroupId(oe, null, false);
                                ss.setDeferredGroupId(oe, targetId, false);
                            }
                            rit.next();
                        }
                    } else {
                        EdgeGroup g = createGroup(ss, node, regular, false, false, key);
                        if (g != null) {
                            groups.add(g);
                        }
                    }
                }
                if (bound.size() > 1) {
                    EdgeGroup g = createGroup(ss, node, bound, true, false, key);
                    if (g != null) {
                        groups.add(g);
                    }
                }
            }
        }

        ArrayList result = new ArrayList();
        if (!groups.isEmpty()) {
            PortSlotHelper h = new PortSlotHelper(graph);
            Iterator git = groups.iterator();
            while (git.hasNext()) {
                EdgeGroup g = (EdgeGroup) git.next();
                // A group that is not kept is only dissolved when its first non-self-loop edge
                // ends at the group's node; otherwise it is just left out of the result.
                if (shouldKeep(g, ss, h, graph, bindings)) {
                    result.add(g);
                    continue;
                }
                Edge e = firstFreeEdge(g);
                if (!isTargetSide(e, g.getNode())) {
                    continue;
                }
                commitSegment(g, ss);
            }
            // The slot helper is only created, and disposed, when there are groups to test.
            h.dispose();
        }
        return result;
    }

    /**
     * Returns the first edge of the group that is not a self-loop, or the group's
     * first edge if all are self-loops.
     */
    private static Edge firstFreeEdge(EdgeGroup group) {
        EdgeCursor it = group.getEdges().edges();
        while (it.ok()) {
            Edge e = it.edge();
            if (!e.isSelfLoop()) {
                return e;
            }
            it.next();
        }
        return group.getEdges().firstEdge();
    }

    /**
     * Returns true if every edge's center distance, less its offsets, is at most 150.
     */
    private static boolean fitsWithin(EdgeList members, LayoutGraph graph, LayoutState ss) {
        EdgeCursor oit = members.edges();
        while (oit.ok()) {
            Edge oe = oit.edge();
            double distance = graph.getCenter(oe.source()).distanceTo(graph.getCenter(oe.target()));
            EdgeData data = ss.getEdgeData(oe);
            if (data != null) {
                // Example: centers 200 apart with offsets of 30 at each end give 140, which is
                // within the limit.
                distance = distance - data.getSourceOffset() - data.getTargetOffset();
            }
            if (distance > 150.0) {
                return false;
            }
            oit.next();
        }
        return true;
    }

    /**
     * Replaces the layout data of each of the group's edges with an independent copy
     * and takes the edges out of their groups (see {@link #applyEdgeState}).
     */
    private static void commitSegment(EdgeGroup g, LayoutState ss) {
        EdgeCursor oit = g.getEdges().edges();
        while (oit.ok()) {
            Edge oe = oit.edge();
            EdgeData data = ss.getEdgeData(oe).copy();
            applyEdgeState(oe, g, data, ss);
            ss.setEdgeData(oe, data);
            oit.next();
        }
    }

    /**
     * Detaches the edge from its groups and copies its offsets and points into the
     * given data.
     */
    private static void applyEdgeState(Edge oe, EdgeGroup g, EdgeData data, LayoutState ss) {
        ss.detach(oe);

        g.removeEdge(oe);

        EdgeGroup og = ss.getSecondaryGroup(oe);
        if (og != null) og.removeEdge(oe);

        EdgeData current = ss.getEdgeData(oe);
        data.setSourceOffset(current.getSourceOffset());
        data.setTargetOffset(current.getTargetOffset());

        List path = current.getPoints();
        if (path != null && !path.isEmpty()) {
            CellList points = new CellList();
            Iterator pit = path.iterator();
            while (pit.hasNext()) points.add(pit.next());
            data.setPoints(points);
        }
    }

    /**
     * Returns whether the group stays a group.
     *
     * @param g        the group to test
     * @param ss       layout state
     * @param helper   port slot helper
     * @param graph    the layout graph
     * @param bindings port bindings of the edges; may be null
     */
    private static boolean shouldKeep(EdgeGroup g, LayoutState ss, PortSlotHelper helper, LayoutGraph graph, EdgeMap bindings) {
        // Bound groups are always kept.
        if (g.isBound()) return true;

        Node node = g.getNode();
        // One edge whose candidates are all feasible at the node's slots is enough to keep the
        // group.
        if (helper.hasSlots(node)) {
            EdgeCursor it = g.getEdges().edges();
            while (it.ok()) {
                Edge se = it.edge();
                if (hasFeasibleSlot(se, node, graph.getBounds(node), ss)) return true;
                it.next();
            }
        }
        Edge firstEdge = firstFreeEdge(g);

        boolean tailEnd = isSourceSide(firstEdge, node);

        // all edges must be fixed, unbound, lead to distinct nodes and lie on the same side
        HashSet opposites = new HashSet();
        EdgeCursor eit = g.getEdges().edges();
        while (eit.ok()) {
            Edge se = eit.edge();
            if (bindings != null && bindings.get(se) != null) return true;

            if (!ss.isFixed(se)) return true;

            Node opposite = se.opposite(node);
            if (!opposites.add(opposite)) return true;

            if (tailEnd && !isSourceSide(se, node)) return true;

            if (!tailEnd && !isTargetSide(se, node)) return true;

            // An edge that has moved to another group also keeps this one.
            if (ss.getGroup(se) != g) return true;

            eit.next();
        }

        return false;
    }

    /**
     * Checks whether the edge has candidates at the node and all of them are feasible
     * within the given bounds.
     */
    private static boolean hasFeasibleSlot(Edge edge, Node node, Rect bounds, LayoutState ss) {
        EdgePortInfo portInfo = ss.getPortInfo(edge);
        boolean atSource = isSourceSide(edge, node);
        List candidates = portInfo.getCandidateList(atSource);
        // An edge without candidates at this end counts as not feasible.
        if (candidates == null || candidates.isEmpty()) return false;
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            PortCandidate candidate = (PortCandidate) it.next();
            boolean feasible = PortCandidateChecker.isFeasible(bounds, portInfo, candidate, atSource);
            if (!feasible) return false;
        }
        return true;
    }

    /**
     * Tests whether {@code n} is the source of {@code e}.
     */
    private static boolean isSourceSide(Edge e, Node n) {
        return (e.source() == n);
    }

    /**
     * Tests whether {@code n} is the target of {@code e}.
     */
    private static boolean isTargetSide(Edge e, Node n) {
        return (e.target() == n);
    }

    /**
     * Picks the direction of the line from {@code start} to {@code end}: 4 or 8 for a
     * mainly horizontal line, 2 or 1 for a mainly vertical one.
     */
    private static byte pickDirection(Point start, Point end) {
        // Ties go vertical: a 45-degree line from (0,0) to (10,10) gives 2.
        boolean horizontal = java.lang.Math.abs(start.getY() - end.getY()) < java.lang.Math.abs(start.getX() - end.getX());
        if (horizontal) {
            return start.getX() < end.getX() ? (byte) PortConstraint.EAST : (byte) PortConstraint.WEST;
        } else {
            return start.getY() < end.getY() ? (byte) PortConstraint.SOUTH : (byte) PortConstraint.NORTH;
        }
    }

    /**
     * For each node, collects the edges that share an alignment id with other edges.
     *
     * @param graph the layout graph
     * @param ss    layout state
     * @return node -> list of {@link PortGroup}s
     */
    static HashMap indexGroups(LayoutGraph graph, LayoutState ss) {
        Node[] nodes = graph.getNodeArray();
        HashMap portGroups = new HashMap();
        for (int i = 0; i < nodes.length; i++) {
            Node node = nodes[i];
            ArrayList current = new ArrayList();
            HashMap fanouts = new HashMap();
            Set fullFanouts = new HashSet();
            EdgeCursor eit = node.outEdges();
            while (eit.ok()) {
                Edge oe = eit.edge();

                Object id = ss.getAlignmentId(oe, true);
                if (id != null) {
                    if (!fanouts.containsKey(id)) {
                        PortGroup portGroup = new PortGroup(id);
                        fanouts.put(id, portGroup);
                        current.add(portGroup);
                    } else {
                        fullFanouts.add(id);
                    }
                    ((PortGroup) fanouts.get(id)).edges.add(oe);
                }
                eit.next();
            }
            eit = node.inEdges();
            while (eit.ok()) {
                Edge oe = eit.edge();
                Object id = ss.getAlignmentId(oe, false);
                if (id != null) {
                    // a self-loop with the same id at both ends is counted once, at its source
                    if (!oe.isSelfLoop() || !id.equals(ss.getAlignmentId(oe, true))) {
                        if (!fanouts.containsKey(id)) {
                            PortGroup portGroup = new PortGroup(id);
                            fanouts.put(id, portGroup);
                            current.add(portGroup);
                        } else {
                            fullFanouts.add(id);
                        }
                        ((PortGroup) fanouts.get(id)).edges.add(oe);
                    } else {
                        fullFanouts.add(id);
                    }
                }
                eit.next();
            }
            // keep only ids that occur more than once
            Iterator it = current.iterator();
            while (it.hasNext()) {
                PortGroup portGroup = (PortGroup) it.next();
                boolean repeated = fullFanouts.contains(portGroup.id);
                if (!repeated) it.remove();
            }
            boolean none = current.isEmpty();
            if (!none) {
                // Nodes without repeated ids get no entry, so callers receive null for them.
                portGroups.put(node, current);
            }
        }
        return portGroups;
    }

    /**
     * For each port group, either gives all its fixed edges a shared port candidate
     * or, if there is none, creates groups for its bound and unbound edges.
     *
     * @param graph      the layout graph
     * @param input      layout input
     * @param ss         layout state
     * @param bindings   port bindings of the edges; may be null
     * @param portGroups node -> port groups from {@link #indexGroups}
     * @param collected  receives the newly created groups
     */
    static void assignRoutes(LayoutGraph graph, LayoutInput input, LayoutState ss, EdgeMap bindings, HashMap portGroups, ArrayList collected) {
        if (portGroups.isEmpty()) return;

        final DataProvider sharedData = graph.getDataProvider(LayoutKeys.SHARED_PORT_DATA);
        SharedPortFinder finder = new SharedPortFinder(input, sharedData);

        NodeCursor nodeIt = graph.nodes();

        while (nodeIt.ok()) {
            Node node = nodeIt.node();
            ArrayList nodeGroups = (ArrayList) portGroups.get(node);

            if (nodeGroups != null) {
                Iterator lit = nodeGroups.iterator();
                while (lit.hasNext()) {
                    PortGroup portGroup = (PortGroup) lit.next();
                    Object id = portGroup.id;
                    EdgeList edges = portGroup.edges;
                    // When a shared candidate is found, it replaces the constraints of all fixed
                    // edges and no group is created.
                    PortCandidate sharedCandidate = finder.findSharedCandidate(edges, node, graph, ss, id);
                    if (sharedCandidate != null) {
                        Collection sharedCandidates = new CellList();
                        sharedCandidates.add(sharedCandidate);
                        EdgeCursor eit = edges.edges();
                        while (eit.ok()) {
                            Edge oe = eit.edge();
                            if (ss.isFixed(oe)) {
                                // atSource is true only for an edge leaving node that carries the id at
                                // its source end. Every other edge gets the candidate at its
                                // target end.
                                boolean atSource = oe.source() == node && id.equals(ss.getAlignmentId(oe, true));
                                ss.setPortConstraint(oe, null, atSource);
                                ss.setPortCandidates(oe, sharedCandidates, atSource);
                                // self-loops may share the candidate at both ends
                                if (atSource && oe.target() == node && id.equals(ss.getAlignmentId(oe, false))) {
                                    ss.setPortConstraint(oe, null, false);
                                    ss.setPortCandidates(oe, sharedCandidates, false);
                                }
                            }
                            eit.next();
                        }
                        continue;
                    }
                    EdgeList unbound = new EdgeList();
                    EdgeList bound = new EdgeList();
                    EdgeCursor eit = edges.edges();
                    while (eit.ok()) {
                        Edge oe = eit.edge();
                        PortBinding binding = bindings != null ? (PortBinding) bindings.get(oe) : null;
                        // separate the edges bound to this node from the others
                        if (binding != null && binding.getNode() == node) {
                            bound.add(oe);
                        } else {
                            unbound.add(oe);
                        }
                        eit.next();
                    }
                    EdgeGroup unboundGroup = createGroup(ss, node, unbound, false, true, id);
                    // A single-edge group is still registered with the layout state by
                    // createGroup, but it is not collected.
                    if (unboundGroup != null && unbound.size() > 1) collected.add(unboundGroup);
                    EdgeGroup boundGroup = createGroup(ss, node, bound, true, true, id);
                    if (boundGroup != null && bound.size() > 1) collected.add(boundGroup);
                }
            }
            nodeIt.next();
        }
    }

    /**
     * Places every collected group (see {@link #placeGroup}).
     *
     * @param graph    the layout graph
     * @param helper   port slot helper
     * @param input    layout input
     * @param ss       layout state
     * @param bindings port bindings of the edges
     * @param groups   the groups collected in {@link #assignRoutes}
     */
    static void processGroups(LayoutGraph graph, PortSlotHelper helper, LayoutInput input, LayoutState ss, EdgeMap bindings, ArrayList groups) {
        if (groups.isEmpty()) return;

        GroupSlotManager groupSlotManager = new GroupSlotManager(graph, helper, input);

        Iterator git = groups.iterator();
        while (git.hasNext()) {
            EdgeGroup group = (EdgeGroup) git.next();
            placeGroup(graph, input, ss, group, groupSlotManager, bindings);
        }

        // Slots are committed once, after every group has been placed.
        groupSlotManager.commit(graph);
    }

    /**
     * Creates and registers a group for the given edges if at least one of them is
     * fixed.
     *
     * @param node     the node the edges share
     * @param members  the group's edges
     * @param bound    whether the edges are bound to the node
     * @param assigned whether the group was created while assigning routes
     * @param key      the id the edges share
     */
    private static EdgeGroup createGroup(LayoutState ss, Node node, EdgeList members, boolean bound, boolean assigned, Object key) {
        if (members.isEmpty()) return null;
        boolean hasFixed = false;
        EdgeCursor oit = members.edges();
        while (oit.ok()) {
            if (ss.isFixed(oit.edge())) {
                hasFixed = true;
                break;
            }
            oit.next();
        }
        // Without any fixed member, no group is created.
        if (!hasFixed) return null;
        EdgeGroup created = new EdgeGroup(node, members, bound, assigned, key, ss);
        ss.addGroup(created);
        return created;
    }

    /**
     * Returns all edges of the group that are not fixed.
     */
    private static EdgeList unfixedEdges(EdgeGroup g, LayoutState ss) {
        EdgeList unfixed = new EdgeList();
        EdgeCursor oit = g.getEdges().edges();
        while (oit.ok()) {
            Edge e = oit.edge();
            if (!ss.isFixed(e)) unfixed.add(e);
            oit.next();
        }
        return unfixed;
    }

    /**
     * Places a group: creates a dummy node at the chosen channel position, reattaches
     * the fixed edges to it, adjusts their offsets and port candidates and connects
     * the dummy node to the group's node.
     *
     * @param graph    the layout graph
     * @param input    layout input
     * @param ss       layout state
     * @param group    the group to place
     * @param slots    slot manager
     * @param bindings port bindings of the edges
     */
    private static void placeGroup(LayoutGraph graph, LayoutInput input, LayoutState ss, EdgeGroup group, GroupSlotManager slots, EdgeMap bindings) {
        EdgeList allUnfixed = unfixedEdges(group, ss);
        // A group without any fixed edge is not placed.
        if (allUnfixed.size() == group.getEdges().size()) return;

        PortAllocator allocator = input.getPortSettings().getAllocator();
        DynamicPortAllocator dynamicAllocator = allocator instanceof DynamicPortAllocator ? (DynamicPortAllocator) allocator : null;

        Node groupNode = group.getNode();
        EdgeList groupEdges = group.getEdges();
        // largest offset of the fixed edges at the group's side
        double maxOffset = 0.0;
        EdgeCursor pit = groupEdges.edges();
        while (pit.ok()) {
            Edge edge = pit.edge();
            if (ss.isFixed(edge)) {
                EdgeData data = ss.getEdgeData(edge);
                if (group.isAtSource(edge)) {
                    maxOffset = java.lang.Math.max(maxOffset, data.getSourceOffset());
                }
                if (group.isAtTarget(edge)) {
                    maxOffset = java.lang.Math.max(maxOffset, data.getTargetOffset());
                }
            }
            pit.next();
        }
        // Stays the any-direction code unless the shortest-step branch picks a direction.
        int dir = PortCandidate.ANY;

        List points;
        if (!allUnfixed.isEmpty()) {
            points = new ArrayList();
            List sharedPoints = collectPositions(group, new GraphPointSource(graph, ss));
            Rect bounds = computeBounds(group, graph, bindings);
            // The shared points are not used when there are at most two of them, when their first
            // step is shorter than the largest fixed offset, or when bound nodes restrict the
            // area. In those cases the point comes from the unfixed edges' own routes.
            if (sharedPoints.size() <= 2 || firstStepLength(sharedPoints) < maxOffset || bounds != null) {
                // take the unfixed edge whose first step is shortest
                double shortest = Double.MAX_VALUE;
                EdgeCursor eit = allUnfixed.edges();
                while (eit.ok()) {
                    Edge edge = eit.edge();
                    // Each unfixed edge needs at least two points here, since edgePoints[1] is read.
                    Point[] edgePoints = distributePoints(edge, group, graph.getPoints(edge));
                    Point clamped = clampToBounds(edgePoints[1], bounds);
                    double step = Point.distance(edgePoints[0], clamped);
                    if (step < shortest) {
                        shortest = step;
                        points.clear();
                        points.add(edgePoints[0]);
                        // With more than two points and no bounding box, the clamped second point
                        // is kept. Otherwise the midpoint is used: (0,0) and (40,0) give (20,0).
                        if (edgePoints.length > 2 && bounds == null) {
                            points.add(clamped);
                        } else {
                            points.add(Point.midpoint(edgePoints[0], clamped));
                        }
                        dir = pickDirection(edgePoints[0], clamped);
                    }
                    eit.next();
                }
            } else {
                // take the shared points, but leave the area around the group's node after two of them
                int maxPoints = java.lang.Math.min(4, sharedPoints.size() - 1);
                Rect nodeBounds = graph.getBounds(groupNode);
                // The node's bounds grown by 100 on every side. Once two points are taken, the
                // first point outside this area ends the list.
                Rect area = new Rect(nodeBounds.getX() - 100.0, nodeBounds.getY() - 100.0,
                        nodeBounds.getWidth() + 200.0,
                        nodeBounds.getHeight() + 200.0);
                Iterator lit = sharedPoints.iterator();
                while (lit.hasNext() && points.size() < maxPoints) {
                    Point point = (Point) lit.next();
                    if (points.size() >= 2 && !area.contains(point)) {
                        break;
                    }
                    points.add(point);
                }
            }
        } else {
            points = collectPositions(group, new StatePointSource(ss));
        }
        Point dummyPosition;
        if (points.isEmpty()) {
            // no points found, let the slot manager choose the position
            dummyPosition = slots.findPosition(group, graph, ss, maxOffset);
        } else {
            // Must run before the last point is removed below, because that point still counts as
            // shared. With three shared points, each fixed edge loses three points, not two.
            commitSegmentPoints(ss, group, points);
            // The last shared point becomes the dummy node's position. The remaining points stay
            // as the connector's bends.
            dummyPosition = (Point) points.remove(points.size() - 1);
        }
        Node dummyNode = ss.createNode(dummyPosition);
        slots.register(dummyNode, graph, dynamicAllocator);
        group.setDummyNode(dummyNode);

        // Measured after the removal above, so this is the first step of the connector's remaining
        // bends. It is 0 when fewer than two points remain.
        double firstStep = firstStepLength(points);
        List sharedCandidates = new CellList();
        sharedCandidates.add(PortCandidate.create(0.0, 0.0, dir));
        // reattach the fixed edges to the dummy node and shorten their offsets by the first step
        EdgeCursor oit = groupEdges.edges();
        while (oit.ok()) {
            Edge edge = oit.edge();
            if (ss.isFixed(edge)) {
                EdgeData data = ss.getEdgeData(edge);
                EdgeData adjusted = data.copy();
                if (group.isAtSource(edge)) {
                    graph.relinkEdge(edge, dummyNode, edge.target());
                    // Offsets shrink by the first step and never go below 0. An offset of 30 with
                    // a step of 20 becomes 10; with a step of 40 it becomes 0. The shared
                    // candidate is only set where some offset remains. With no unfixed edges the
                    // offset is 0, since the connector takes maxOffset instead.
                    double offset = allUnfixed.isEmpty() ? 0.0 : java.lang.Math.max(0.0, data.getSourceOffset() - firstStep);
                    adjusted.setSourceOffset(offset);
                    if (offset > 0.0) ss.setPortCandidates(edge, sharedCandidates, true);
                    // An edge with the group's node at both ends is reattached at both ends.
                    if (group.isAtTarget(edge)) {
                        graph.relinkEdge(edge, edge.source(), dummyNode);
                        double targetOffset = allUnfixed.isEmpty() ? 0.0 : java.lang.Math.max(0.0, data.getTargetOffset() - firstStep);
                        adjusted.setTargetOffset(targetOffset);
                        if (targetOffset > 0.0) ss.setPortCandidates(edge, sharedCandidates, false);
                    }
                } else {
                    graph.relinkEdge(edge, edge.source(), dummyNode);
                    double offset = allUnfixed.isEmpty() ? 0.0 : java.lang.Math.max(0.0, data.getTargetOffset() - firstStep);
                    if (ss.getGroup(edge) == group) {
                        // applyEdgeState copies the current offsets into adjusted, so the new target
                        // offset has to be set after it, or it would be overwritten.
                        applyEdgeState(edge, group, adjusted, ss);
                        adjusted.setTargetOffset(offset);
                        if (offset > 0.0) ss.setPortCandidates(edge, sharedCandidates, false);
                    } else {
                        adjusted.setTargetOffset(offset);
                        if (offset > 0.0) ss.setPortCandidates(edge, sharedCandidates, false);
                    }
                }
                ss.setEdgeData(edge, adjusted);
            }
            oit.next();
        }
        // connect the group's node with the dummy node
        Edge connector = ss.createEdge(groupNode, dummyNode);
        // With only fixed edges, the connector is routed directly. Otherwise its path is the
        // remaining shared points followed by the dummy node's center.
        if (allUnfixed.isEmpty()) {
            ss.setDirectRoute(connector, true);
        } else {
            ss.setDirectRoute(connector, false);
            CellList path = new CellList(points);
            path.add(graph.getCenter(dummyNode));
            graph.setPoints(connector, path);
        }
        group.setConnectorEdge(connector);
        ss.setGroup(connector, group);
        if (allUnfixed.isEmpty()) {
            // The connector takes the first edge's input data, with the largest fixed offset as
            // its target offset.
            EdgeData connectorData = input.getEdgeData(groupEdges.firstEdge()).copy();
            connectorData.setTargetOffset(maxOffset);
            connectorData.setBound(group.isBound());
            connectorData.getStyle().setMinimumLength(10.0);
            connectorData.getStyle().setMinimumDistance(5.0);
            if (points.isEmpty()) {
                connectorData.setPoints(null);
                connectorData.setKind((byte) 3);
            } else {
                connectorData.setPoints(points);
            }
            ss.setEdgeData(connector, connectorData);
            // Bound groups are only created when a bindings map exists (see collectGroups and
            // assignRoutes), and this call depends on that.
            if (group.isBound()) {
                // the binding moves from the group's edges to the connector edge
                bindings.set(connector, new PortBinding(groupNode));
                EdgeCursor eit = group.getEdges().edges();
                while (eit.ok()) {
                    bindings.set(eit.edge(), null);
                    eit.next();
                }
            }
        }
    }

    private static double firstStepLength(List points) {
        if (points.size() < 2) return 0.0;
        return Point.distance((Point) points.get(0), (Point) points.get(1));
    }

    /**
     * Moves the point into the given bounds; returns it unchanged if the bounds are
     * null or already contain it.
     */
    private static Point clampToBounds(Point point, Rect bounds) {
        if (bounds != null && !bounds.contains(point)) {
            double x = point.getX();
            // Each coordinate is clamped separately. With bounds x from 0 to 100, x = 130 becomes
            // 100, and a y inside the bounds is left as it is.
            if (x < bounds.getX()) {
                x = bounds.getX();
            } else if (x > bounds.getX() + bounds.getWidth()) {
                x = bounds.getX() + bounds.getWidth();
            }
            double y = point.getY();
            if (y < bounds.getY()) {
                y = bounds.getY();
            } else if (y > bounds.getY() + bounds.getHeight()) {
                y = bounds.getY() + bounds.getHeight();
            }
            point = new Point(x, y);
        }
        return point;
    }

    /**
     * Gets the node's insets from the graph's insets data, converting
     * java.awt.Insets if needed.
     */
    private static Margins getInsets(Node node, LayoutGraph graph) {
        DataProvider pads = graph.getDataProvider(LayoutDataKeys.NODE_INSETS);
        if (pads != null) {
            if (pads.get(node) instanceof Insets) {
                return new Margins((Insets) pads.get(node));
            }
            return (Margins) pads.get(node);
        }
        return null;
    }

    /**
     * Computes the bounds of the node less its insets.
     */
    private static Rect getPadBounds(Node node, LayoutGraph graph) {
        Rect bounds = graph.getBounds(node);
        Margins padding = getInsets(node, graph);
        if (padding == null) return bounds;
        // Example: x 0 and width 100, with a left inset of 10 and a right inset of 5, give x 10
        // and width 85.
        return new Rect(bounds.x + padding.left, bounds.y + padding.top,
                bounds.width - padding.left - padding.right,
                bounds.height - padding.top - padding.bottom);
    }

    /**
     * Computes the intersection of the padded bounds of the nodes the group's edges
     * are bound to.
     *
     * @param graph    the layout graph
     * @param bindings port bindings of the edges; can be null
     * @return the intersection, or null if the group is bound, there are no bindings
     *         or none of its edges is bound
     */
    private static Rect computeBounds(EdgeGroup g, LayoutGraph graph, DataProvider bindings) {
        if (g.isBound() || bindings == null) {
            return null;
        }
        double minX = -Double.MAX_VALUE;
        double maxX = Double.MAX_VALUE;
        double minY = -Double.MAX_VALUE;
        double maxY = Double.MAX_VALUE;
        EdgeCursor eit = g.getEdges().edges();
        while (eit.ok()) {
            PortBinding binding = (PortBinding) bindings.get(eit.edge());
            // Each bound edge narrows the box to its overlap with that node's padded bounds.
            if (binding != null) {
                Rect nodeBounds = getPadBounds(binding.getNode(), graph);
                minX = java.lang.Math.max(minX, nodeBounds.getX());
                minY = java.lang.Math.max(minY, nodeBounds.getY());
                maxX = java.lang.Math.min(maxX,
                        nodeBounds.getX() + nodeBounds.getWidth());
                maxY = java.lang.Math.min(maxY,
                        nodeBounds.getY() + nodeBounds.getHeight());
            }
            eit.next();
        }
        // minX above its start value means at least one edge was bound.
        if (minX > -Double.MAX_VALUE) {
            return new Rect(minX, minY, maxX - minX, maxY - minY);
        }
        return null;
    }

    /**
     * Stores the remaining points of each fixed edge in the layout state, dropping
     * the points that the shared part of the group now covers.
     */
    private static void commitSegmentPoints(LayoutState ss, EdgeGroup group, List sharedPoints) {
        EdgeList groupEdges = group.getEdges();
        EdgeCursor it = groupEdges.edges();
        int qidx = 0;
        while (it.ok()) {
            Edge edge = it.edge();
            if (ss.isFixed(edge)) {
                EdgeData data = ss.getEdgeData(edge);
                List points = data.getPoints();
                if (points != null && !points.isEmpty()) {
                    Point[] ordered = distributePoints(edge, group, points);
                    List remaining = new ArrayList();
                    if (edge.source() == group.getNode()) {
                        // The first sharedPoints.size() points in group order are covered by the shared
                        // part and are dropped.
                        for (int i = sharedPoints.size(); i < ordered.length; i++) {
                            remaining.add(ordered[i]);
                        }
                    } else {
                        // copy in backward order
                        for (int i = ordered.length - 1; i >= sharedPoints.size(); i--) {
                            remaining.add(ordered[i]);
                        }
                    }
                    EdgeData newData = data.copy();
                    newData.setPoints(remaining);
                    ss.setEdgeData(edge, newData);
                }
            }
            it.next();
            qidx++;
        }
    }

    /**
     * Collects the leading points that all edges of the group known to the source
     * have in common.
     *
     * @return the common points, empty if an edge has no points or no point is shared
     */
    private static List collectPositions(EdgeGroup group, PointSource source) {
        List common = new ArrayList();
        EdgeCursor it = group.getEdges().edges();
        while (it.ok()) {
            Edge edge = it.edge();
            if (source.contains(edge)) {
                List points = source.getPoints(edge);
                if (points == null || points.isEmpty()) {
                    common.clear();
                    break;
                }
                // Edges the source does not know are skipped. Each known edge trims common to the
                // prefix it shares. For points [a,b,c] and then [a,b,d], common becomes [a,b,null] and
                // ends as [a,b].
                Point[] ordered = distributePoints(edge, group, points);
                if (common.isEmpty()) {
                    for (int i = 0; i < ordered.length; i++) {
                        common.add(ordered[i]);
                    }
                } else {
                    // cut the list off at the first point that differs
                    for (int i = 0; i < common.size(); i++) {
                        Point point = (Point) common.get(i);
                        // Null marks the cut-off tail, so only the surviving prefix is compared. A
                        // shorter edge cuts the list at its own length: [a,b,c] against [a] leaves
                        // [a].
                        if (point != null && (i > ordered.length - 1 || !samePoint(point, ordered[i]))) {
                            for (int j = i; j < common.size(); j++) {
                                common.set(j, null);
                            }
                            break;
                        }
                    }
                }
                // No first point in common means there is no shared part. Clearing and stopping
                // here is needed: otherwise the next edge would find an empty list and refill it
                // from its own points.
                if (!common.isEmpty() && common.get(0) == null) {
                    common.clear();
                    break;
                }
            }
            it.next();
        }
        // remove all empty positions
        if (!common.isEmpty()) {
            Iterator pit = common.iterator();
            while (pit.hasNext()) {
                if (pit.next() == null) {
                    pit.remove();
                }
            }
        }
        return common;
    }

    /**
     * Returns the points as an array, in the given order if the edge is at the
     * group's source side and reversed otherwise.
     *
     * @param edge   the edge the points belong to
     * @param group  the group of the edge
     * @param points the points
     */
    private static Point[] distributePoints(Edge edge, EdgeGroup group, List points) {
        Point[] ordered = new Point[points.size()];
        boolean atSource = group.isAtSource(edge);
        // Filled from the back when the edge is not at the group's source side, so [a,b,c] becomes
        // [c,b,a]. Index 0 is the end the group's points are compared from.
        int index = atSource ? 0 : points.size() - 1;
        Iterator pit = points.iterator();
        while (pit.hasNext()) {
            ordered[index] = (Point) pit.next();
            if (atSource) index++;
            else {
                index--;
            }
        }
        return ordered;
    }

    /**
     * Tests whether two points are equal up to a small tolerance.
     */
    private static boolean samePoint(Point p, Point q) {
        // Both coordinates must differ by less than EPSILON; a difference of exactly 1e-6 counts
        // as different.
        return java.lang.Math.abs(p.getX() - q.getX()) < EPSILON &&
                java.lang.Math.abs(p.getY() - q.getY()) < EPSILON;
    }

    /**
     * Removes the dummy node of every enabled group: its edges are attached to the
     * group's node and get the connector edge's points prepended or appended.
     *
     * @param graph the layout graph
     * @param ss    layout state
     */
    static void mergeGroups(LayoutGraph graph, LayoutState ss) {

        if (!ss.hasGroups()) {
            return;
        }

        Iterator git = ss.getGroups().iterator();
        while (git.hasNext()) {
            EdgeGroup g = (EdgeGroup) git.next();
            if (!g.isEnabled()) continue;
            Node groupNode = g.getNode();
            Node dummyNode = g.getDummyNode();
            Edge connector = g.getConnectorEdge();
            CellList connectorPoints = graph.getPoints(connector);
            // Copied first because relinkEdge alters the dummy node's edges during the loop.
            EdgeCursor ait = new EdgeList(dummyNode.edges()).edges();
            while (ait.ok()) {
                Edge e = ait.edge();
                if (e != connector) {
                    CellList points = graph.getPoints(e);
                    // Edges leaving the dummy node get the connector's points in front of their
                    // own. Edges entering it get them appended, in reverse order.
                    if (e.source() == dummyNode) {
                        CellList newpoints = new CellList(connectorPoints);
                        newpoints.addAll(points);
                        graph.relinkEdge(e, groupNode, e.target());
                        graph.setPoints(e, newpoints);
                    } else {
                        ListCell cell = connectorPoints.lastCell();
                        while (cell != null) {
                            points.add(cell.getValue());
                            cell = cell.prev();
                        }
                        graph.relinkEdge(e, e.source(), groupNode);
                        graph.setPoints(e, points);
                    }
                }
                // A self-loop of the group, listed once, comes round again for its target end.
                if (e == connector || e.target() != dummyNode) ait.next();
            }
            // Runs after every edge except the connector has been moved to the group's node.
            graph.removeNode(dummyNode);
        }
    }
}
