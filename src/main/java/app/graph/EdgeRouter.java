package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node;
import app.geom.Location;
import app.geom.Geometry;
import app.geom.Point;
import app.graph.hierarchy.HierarchyManager;

/**
 * Finds the edge under a point and reconnects it to a node by splitting it at the closest segment,
 * so both parts meet at that node.
 */
class EdgeRouter {

	/**
	 * The key under which the group data of an inter edge stores its target port.
	 */
	private static final String TARGET_PORT_KEY = "HierarchyManager.InterEdgeData.TARGET_PORT";

	/**
	 * Whether this instance is enabled.
	 */
	private boolean enabled = true;

	/**
	 * Whether reconnected edges get their bends adjusted.
	 *
	 * @see #adjustBends(GraphView, Edge, Node)
	 */
	private boolean adjusting;

	/**
	 * Creates a new edge handler for this instance.
	 *
	 * @return a new edge handler.
	 */
	EdgeHandler createEdgeHandler() {
		return new EdgeHandler(this);
	}

	/**
	 * Determines the edge at the given location and hands it to the given edge handler.
	 */
	void routeEdge(LabelEditor sender, double x, double y, BoundedPaintable handler) {
		final Point at = new Point(x, y);
		// This may be null. The handler then receives null, and it must be an EdgeHandler
		// or the cast fails.
		final Edge edge = findEdge(sender, at);
		((EdgeHandler)handler).handleRoute(sender.getGraph(), edge, at);
	}

	/**
	 * Paints a copy of the given EdgeRealizer to the given Graphics2D context.
	 * This implementation creates a temporary graph that contains copies of the end nodes,
	 * adds a copy of the realizer with fixed locators and paints it.
	 *
	 * @param gfx the context to paint to.
	 * @param er the EdgeRealizer that is to be painted.
	 * @param at the current location.
	 * @see #routeEdge(LabelEditor,double,double,BoundedPaintable)
	 */
	protected void drawEdge(final Graphics2D gfx, final EdgeRealizer er, final Point at) {
		final GraphView g = new GraphView();
		g.createNode(er.getSourceRealizer().createCopy());
		if (!er.getEdge().isSelfLoop()) {
			g.createNode(er.getTargetRealizer().createCopy());
		}
		final EdgeRealizer copy = er.createCopy();
		copy.setSourcePort(new FixedLocator(copy.getSourcePort()));
		copy.setTargetPort(new FixedLocator(copy.getTargetPort()));
		g.createEdgeWithRealizer(g.firstNode(), g.lastNode(), copy);
		copy.setVisible(true);
		copy.paint(gfx);
	}

	/**
	 * Computes the current invalidation area for the specified edge realizer and its end nodes.
	 * @param er The edge realizer whose bounding box is to be calculated.
	 * @param at the current location.
	 * @return the current invalidation region for the specified edge realizer.
	 */
	protected Rectangle computeBounds(EdgeRealizer er, final Point at) {
		// A width and height of -1 make the start rectangle empty, so it does not stand for a box
		// at the origin.
		final Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
		er.unionBounds(bounds);
		er.getSourceRealizer().unionBounds(bounds);
		er.getTargetRealizer().unionBounds(bounds);

		// Rounds outward so fractional bounds are fully covered, e.g. x 1.2 and width 3.5 give x1
		// 1, x2 ceil(4.7) 5 and width 4.
		final int x1 = (int) Math.floor(bounds.getX());
		final int y1 = (int) Math.floor(bounds.getY());
		final int x2 = (int) Math.ceil(bounds.getX() + bounds.getWidth());
		final int y2 = (int) Math.ceil(bounds.getY() + bounds.getHeight());
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	/**
	 * Returns whether this instance is enabled.
	 * @see #setEnabled(boolean)
	 */
	public boolean getEnabled() {
		return this.enabled;
	}

	/**
	 * Specifies whether this instance is enabled.
	 * @see #getEnabled()
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Finds the edge at the specified point, unless the point lies inside one of the edge's
	 * end nodes or port items.
	 *
	 * @param sender the editor to search in.
	 * @param at     the point to test.
	 *
	 * @return the edge at the point or <code>null</code> if there is none.
	 * @see #hitTestEdge(LabelEditor,double, double)
	 */
	protected Edge findEdge(final LabelEditor sender, final Point at) {
		final double x = at.getX();
		final double y = at.getY();
		final Edge e = hitTestEdge(sender, x, y);

		final GraphView g = sender.getGraph();
		// Edges whose graph is not the editor's view are ignored.
		if (e != null && e.getGraph() == g) {
			final EdgeRealizer er = g.getEdgeRealizer(e);
			final Port sourceItem = Port.sourceOf(er);
			// A port item at an end is tested instead of that end's node. The edge counts only if
			// the point lies outside both ends.
			if (sourceItem == null ? !g.getNodeRealizer(e.source()).containsPoint(x, y) : !sourceItem.containsPoint(x, y)) {
				final Port targetItem = Port.targetOf(er);
				if (targetItem == null ? !g.getNodeRealizer(e.target()).containsPoint(x, y) : !targetItem.containsPoint(x, y)) {
					return e;
				}
			}
		}

		return null;
	}

	/**
	 * Tests if the given coordinates hit an edge. This implementation considers edge handles,
	 * port handles, bend handles and label handles.
	 *
	 * @param editor the editor to test in.
	 * @param x      the x-coordinate to test.
	 * @param y      the y-coordinate to test.
	 * @return the edge at the coordinates or <code>null</code>.
	 */
	private Edge hitTestEdge(final LabelEditor editor, final double x, final double y) {
		final HitInfo handle = hitTest(editor, x, y);
		// Edge handles return their edge directly. Port, bend and label handles also require a
		// hittable realizer that contains the point.
		if (handle.isEdgeHandle()) {
			return handle.getEdge();
		} else if (handle.isEdgePortHandle()) {
			final Edge e = handle.getEdgePort().getEdge();
			final EdgeRealizer er = editor.getGraph().getEdgeRealizer(e);
			if (er.isHittable() && er.containsPoint(x, y)) {
				return e;
			}
		} else if (handle.isBendHandle()) {
			final Edge e = handle.getBend().getEdge();
			final EdgeRealizer er = editor.getGraph().getEdgeRealizer(e);
			if (er.isHittable() && er.containsPoint(x, y)) {
				return e;
			}
		} else if (handle.isLabelHandle()) {
			final EdgeRealizer er = handle.getLabel().getOwner();
			if (er.isHittable() && er.containsPoint(x, y)) {
				return er.getEdge();
			}
		}
		return null;
	}

	/**
	 * Reconnects the specified edge to the specified node at the specified location
	 * within a single update of the graph.
	 * @param g the graph that contains the edge.
	 * @param ge the edge to reconnect.
	 * @param at the location of the reconnection.
	 * @param n the node to connect to.
	 */
	protected void reconnect(final GraphView g, final Edge ge, final Point at, final Node n) {
		// firePostEvent runs in finally, so pre and post events stay paired even if the reconnection throws.
		g.firePreEvent();
		try {
			doReconnect(g, ge, at, n);
		} finally {
			g.firePostEvent();
		}
	}

	/**
	 * Splits ge at the point into two edges through n. ge keeps one part, and a duplicate of its
	 * realizer becomes the edge between n and the former other end. Each label ends up on exactly
	 * one of the two.
	 */
	private void doReconnect(final GraphView g, final Edge ge, final Point at, final Node n) {
		final EdgeList edgeState = new EdgeList(ge);
		g.backupEdgeRealizers(edgeState.edges());
		EdgeRealizer er = g.getEdgeRealizer(ge);

		// remember the label anchors
		final Location[] data = new Location[er.labelCount()];
		for (int i = 0; i < data.length; ++i) {
			data[i] = er.getLabel(i).getAnchor();
		}
		// Duplicated before updateTargetPort, so it still has all of ge's bends, labels and ports.
		final EdgeRealizer placeHolder = er.createCopy();
		Port.setSourcePort(Port.sourceOf(er), placeHolder);
		Port.setTargetPort(Port.targetOf(er), placeHolder);

		final int index = findClosestSegment(er, at);
		final Point dropPoint;

		// Stays -1 only if no segment distance compares below infinity, e.g. with NaN coordinates.
		// The unprojected point is used then.
		if(index > -1) {
			// Determine point on re-routed segment.
			dropPoint = computeBendPoint(g, ge, er, index, at);

			updateTargetPort(g, ge, n, placeHolder);

			// Evaluated after updateTargetPort has relinked ge, so it reflects the new ends.
			final boolean redirectSource = ge.target() == n;
			final EdgeRealizer source = redirectSource ? er : placeHolder;
			final EdgeRealizer target = redirectSource ? placeHolder : er;

			// split the bends at the closest segment
			if (index < 1) {
				source.clearBends();
			} else if (index > er.bendCount() - 1) {
				target.clearBends();
			} else {
				// Runs from the last index downwards so that taking a bend does not shift the
				// indices still to visit.
				for (int i = source.bendCount(); i-- > index;) {
					source.removeBend(source.getBend(i));
				}
				for (int i = index; i-- > 0;) {
					target.removeBend(target.getBend(i));
				}
			}
		} else {
			dropPoint = at;

			updateTargetPort(g, ge, n, placeHolder);
		}

		// Recomputed here because the branch without a segment needs them as well.
		final boolean redirectSource = ge.target() == n;
		final EdgeRealizer source = redirectSource ? er : placeHolder;
		final EdgeRealizer target = redirectSource ? placeHolder : er;

		// use the drop point if it lies inside the node, else the node's location
		final NodeRealizer nodeRealizer = g.getNodeRealizer(n);
		final Point groupPoint;

		if (nodeRealizer.containsPoint(dropPoint.getX(), dropPoint.getY())) {
			groupPoint = dropPoint;
		} else {
			groupPoint = new Point(nodeRealizer.getX(), nodeRealizer.getY());
		}
		// Both parts get a bend at groupPoint, one at a source end and one at a target end, so
		// they meet at the same point.
		g.setSourcePointAbs(target.getEdge(), groupPoint);
		g.setTargetPointAbs(source.getEdge(), groupPoint);
		Port.setSourcePort(null, target);
		Port.setTargetPort(null, source);

		// keep each label on the edge whose anchor stays closer to the original anchor
		int i = data.length;
		while (i-- > 0) {
			final EdgeLabelItem ownItem = er.getLabel(i);
			final EdgeLabelItem placeHolderItem = placeHolder.getLabel(i);
			if (squaredDistance(data[i], ownItem.getAnchor()) > squaredDistance(data[i], placeHolderItem.getAnchor())) {
				placeHolderItem.setValue(placeHolderItem.rebaseAnchor(data[i]));
				er.removeLabel(i);
			} else {
				ownItem.setValue(ownItem.rebaseAnchor(data[i]));
				placeHolder.removeLabel(i);
			}
		}

		// Both parts go through updateBends after all labels are placed.
		notifyConnect(g, ge, n);
		notifyDisconnect(g, placeHolder.getEdge(), n);
	}

	/**
	 * Relinks the specified edge to the specified node and creates a new edge with the given
	 * realizer between the node and the former other end. For inter edges, the group data
	 * is updated accordingly.
	 *
	 * @param g the underlying graph
	 * @param ge the edge that is rerouted.
	 * @param n the node to connect to.
	 * @param newRealizer the realizer of the new edge.
	 */
	private static void updateTargetPort(final GraphView g, final Edge ge, final Node n, final EdgeRealizer newRealizer) {
		final HierarchyManager state = g.getHierarchyManager();
		if (state != null && state.contains(ge)) {
			// These are the cases where an end node is itself the group stored for the edge. The
			// port data does not move then.
			if (ge.target() == state.getTargetGroup(ge)) {
				final Node target = ge.target();
				state.setEdgeGroups(ge, state.getSourceGroup(ge), n);
				g.createEdgeWithRealizer(n, target, newRealizer);
				return;
			}
			if (ge.source() == state.getSourceGroup(ge)) {
				final Node other = ge.source();
				state.setEdgeGroups(ge, n, state.getTargetGroup(ge));
				g.createEdgeWithRealizer(other, n, newRealizer);
				return;
			}
			// Read before setEdgeGroups changes the groups of ge.
			final Object port = state.getEdgeData(ge).get(TARGET_PORT_KEY);
			final Node sg = state.getTargetGroup(ge);
			final Node sn = ge.target();
			state.setEdgeGroups(ge, state.getSourceGroup(ge), n);
			final Edge newEdge = g.createEdgeWithRealizer(n, sn, newRealizer);
			state.linkEdgeGroups(newEdge, n, sg);
			// Without a stored target port nothing has to be moved.
			if (port == null) {
				return;
			}
			// the target port moves to the new edge
			state.getEdgeData(ge).remove(TARGET_PORT_KEY);
			state.getEdgeData(newEdge).put(TARGET_PORT_KEY, port);
		} else {
			final Node target = ge.target();
			g.relinkEdge(ge, ge.source(), n);
			// Relinking releases the edge's ports; its source end keeps the source port of the copy.
			Port.setSourcePort(Port.sourceOf(newRealizer), g.getEdgeRealizer(ge));
			g.createEdgeWithRealizer(n, target, newRealizer);
		}
	}

	/**
	 * Computes the squared euclidean distance between the points of the two anchors.
	 * @param a1 first anchor.
	 * @param a2 second anchor.
	 * @return the squared distance between the points.
	 */
	private static double squaredDistance(final Location a1, final Location a2) {
		// Squared distances are only compared, so the square root is skipped.
		final Point p1 = a1.getPoint();
		final Point p2 = a2.getPoint();
		final double dx = p2.getX() - p1.getX();
		final double dy = p2.getY() - p1.getY();
		return dx * dx + dy * dy;
	}

	/**
	 * Determines the segment of the given edge that is the closest to the given point.
	 * The first segment between the source point and the first bend point has index 0, the second one has index 1, etc.
	 *
	 * @param er the edge to be routed.
	 * @param at the point to test.
	 *
	 * @return the index of the segment that is closest to the given point.
	 */
	protected int findClosestSegment(final EdgeRealizer er, final Point at) {
		final double x = at.getX();
		final double y = at.getY();
		// Stays -1 only if no distance is less than infinity.
		double minDist = Double.POSITIVE_INFINITY;
		int segment = -1;

		final NodePort src = er.getSourcePort();
		final NodeRealizer srcNode = er.getSourceRealizer();
		double xx = src.getX(srcNode);
		double yy = src.getY(srcNode);

		int k = 0;
		for (final BendCursor bc = er.bends(); bc.ok(); bc.next(), ++k) {
			final Bend b = bc.bend();
			final double nx = b.getX();
			final double ny = b.getY();
			final double d = Line2D.ptSegDistSq(xx, yy, nx, ny, x, y);
			// The strict comparison keeps the earlier segment on a tie.
			if (minDist > d) {
				// found closer segment
				minDist = d;
				segment = k;
			}
			xx = nx;
			yy = ny;
		}

		final NodePort tgt = er.getTargetPort();
		final NodeRealizer tgtNode = er.getTargetRealizer();
		final double d = Line2D.ptSegDistSq(xx, yy, tgt.getX(tgtNode), tgt.getY(tgtNode), x, y);
		// The last segment gets index bendCount, e.g. 2 bends give segments 0, 1 and 2.
		if (minDist > d) {
			// found closer segment
			segment = k;
		}
		return segment;
	}

	/**
	 * Projects the given point onto the given segment of a polyline edge.
	 * For locked edges and other realizers, the point itself is returned.
	 */
	private static Point computeBendPoint(final GraphView g, final Edge edge, final EdgeRealizer er, final int segment, final Point at) {
		final double x = at.getX();
		final double y = at.getY();
		// Only unlocked polyline edges are projected.
		if (edge.isSelfLoop() || !(er instanceof PolylineEdgeRealizer)) {
			return at;
		}

		Point prev = g.getSourcePointAbs(edge);
		int i = 0;
		for (BendCursor bc = er.bends(); bc.ok(); bc.next(), ++i) {
			final Bend bend = bc.bend();
			final Point next = new Point(bend.getX(), bend.getY());
			if (segment == i) {
				return Geometry.projectPoint(x, y, prev.getX(), prev.getY(), next.getX(), next.getY());
			}
			prev = next;
		}
		// Any segment index past the last bend lands on the segment to the target point.
		final Point next = g.getTargetPointAbs(edge);
		return Geometry.projectPoint(x, y, prev.getX(), prev.getY(), next.getX(), next.getY());
	}

	/**
	 * Called after the specified edge has been reconnected to the specified node.
	 * This implementation adjusts the bends of the edge if applicable.
	 * @param g the graph that contains these elements.
	 * @param ge the edge that was reconnected.
	 * @param n the node the edge was connected to.
	 */
	protected void notifyConnect(final GraphView g, final Edge ge, final Node n) {
		updateBends(g, ge, n);
	}

	/**
	 * Called for the edge that was split off from a reconnected edge.
	 * This implementation adjusts the bends of the edge if applicable.
	 * @param g the graph that contains these elements.
	 * @param ge the edge that was split off.
	 * @param n the node the edge was connected to.
	 */
	protected void notifyDisconnect(final GraphView g, final Edge ge, final Node n) {
		updateBends(g, ge, n);
	}

	/**
	 * Adjusts the edge and its bends according to {@link #adjustBends(GraphView,Edge, Node)} if {@link #getAdjusting()} is
	 * <code>true</code> and {@link #isBendable(GraphView,Edge, Node)} answers <code>true</code>.
	 * @param g the graph that contains these elements.
	 * @param ge the Edge to adjust.
	 * @param n the node the edge was connected to.
	 * @see #notifyConnect(GraphView,Edge, Node)
	 * @see #notifyDisconnect(GraphView,Edge, Node)
	 */
	private void updateBends(final GraphView g, final Edge ge, final Node n) {
		if (getAdjusting() && isBendable(g, ge, n)) {
			adjustBends(g, ge, n);
		}
	}

	/**
	 * Returns whether reconnected edges get their bends adjusted.
	 * @return <code>true</code> if this instance adjusts edges on {@link #notifyConnect(GraphView,Edge, Node)} and
	 *         {@link #notifyDisconnect(GraphView,Edge, Node)}, otherwise <code>false</code>.
	 * @see #notifyConnect(GraphView,Edge, Node)
	 * @see #notifyDisconnect(GraphView,Edge, Node)
	 */
	public boolean getAdjusting() {
		return this.adjusting;
	}

	/**
	 * Specifies whether reconnected edges get their bends adjusted.
	 * @param adjusting <code>true</code> if this instance shall adjust edges on
	 *                  {@link #notifyConnect(GraphView,Edge, Node)} and
	 *                  {@link #notifyDisconnect(GraphView,Edge, Node)}, otherwise <code>false</code>.
	 * @see #notifyConnect(GraphView,Edge, Node)
	 * @see #notifyDisconnect(GraphView,Edge, Node)
	 */
	public void setAdjusting(final boolean adjusting) {
		this.adjusting = adjusting;
	}

	/**
	 * Tests if reconnected edges shall be adjusted by {@link #adjustBends(GraphView,Edge, Node)}.
	 * This implementation answers <code>true</code> for {@link PolylineEdgeRealizer PolylineEdgeRealizers}
	 * and for {@link ClassRegistry} realizers whose registered {@link PathCalculator} is a
	 * {@link StraightPathCalculator} or an {@link OrthogonalPathCalculator}.
	 *
	 * @param g the graph that contains these elements.
	 * @param ge the Edge to adjust.
	 * @param n the node the edge was connected to.
	 * @return <code>true</code> if the edge can be adjusted by {@link #adjustBends(GraphView,Edge, Node)}.
	 */
	protected boolean isBendable(final GraphView g, final Edge ge, final Node n) {
		final EdgeRealizer er = g.getEdgeRealizer(ge);
		if (er instanceof PolylineEdgeRealizer) {
			return true;
		} else if (er instanceof ClassRegistry) {
			final Object algo = ClassRegistry.getInstance().getHandler(((ClassRegistry)er).getConfiguration(), PathCalculator.class);
			return algo instanceof StraightPathCalculator || algo instanceof OrthogonalPathCalculator;
		} else {
			return false;
		}
	}

	/**
	 * Moves the bends next to the given node that lie inside the node to the edge's end at
	 * that node, as long as the edge keeps more than its minimum bend count.
	 * Nothing is changed if the edge has a port item at that end.
	 *
	 * @param g  the view containing the objects to adjust.
	 * @param ge the connecting edge.
	 * @param n  the node the edge was connected to.
	 */
	protected void adjustBends(final GraphView g, final Edge ge, final Node n) {
		final EdgeRealizer er = g.getEdgeRealizer(ge);
		final NodeRealizer nr = g.getNodeRealizer(n);
		if (ge.source() == n) {
			if (Port.sourceOf(er) != null) {
				return; // the edge has its own source port
			}
			// Stops at the first bend outside the node, when the bend count reaches
			// getMinBendCount, or when removeBend returns null.
			for (final BendCursor bc = er.bends(); bc.ok() && er.bendCount() > er.getMinBendCount();) {
				final Bend bend = bc.bend();
				if (!nr.containsPoint(bend.getX(), bend.getY())) {
					return;
				}
				// The bend's point is added at the end before the bend is taken, so the path keeps
				// passing through it.
				g.setSourcePointAbs(ge, bend.toPoint());
				if (er.removeBend(bend) == null) {
					return;
				}
				bc.next();
			}
			return;
		}
		if(Port.targetOf(er) == null){
			final BendCursor bc = er.bends();
			bc.toLast();
			while (bc.ok() && er.bendCount() > er.getMinBendCount()) {
				final Bend bend = bc.bend();
				if (!nr.containsPoint(bend.getX(), bend.getY())) {
					return;
				}
				g.setTargetPointAbs(ge, bend.toPoint());
				if(er.removeBend(bend) == null){
					return;
				}
				// Called after removeBend so the cursor moves on from the removed bend.
				bc.skipRemoved();
			}
		}
	}

	private static HitInfo hitTest(final LabelEditor editor, final double x, final double y) {
		return editor.getHandleAt(x, y, -1, true);
	}
}
