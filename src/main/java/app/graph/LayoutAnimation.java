/*
 * Animates a graph view from its current geometry to the geometry held by a layout model. prepare
 * snapshots node bounds, port points and scroll bar policies, and matches each edge's current
 * bends against the layout's points, inserting bends where the layout has more. It also switches
 * labels and ports over to interpolating values. interpolate is then called with a rising
 * fraction: below 1 it blends node bounds, moves bends in increments and drives the interpolating
 * labels and ports; at 1 or more it installs the final label models, applies the layout and
 * restores port values. finish restores the scroll bar policies and refreshes the view. The
 * per-node and per-edge arrays are indexed by cursor order, so the graph must not change between
 * prepare and the last interpolate.
 */
package app.graph;

import app.anim.Animation;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.geom.Location;
import app.geom.Point;
import app.geom.Position;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutModel;
import app.layout.LayoutSupport;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.geom.Rect;
import app.util.Geometry;
import app.util.Log;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ScrollPaneConstants;

final class LayoutAnimation implements Animation {

    final GraphView graph; //the associated graph
    final LayoutModel layoutModel; //the active layout
    /**
     * View center captured by prepare; when a focus node is set, interpolate blends from it toward
     * targetCenter.
     */
    Point2D focusPoint;
    /**
     * Node bounds before the animation, indexed in graph.nodes() order; interpolate blends these
     * with the layout's values.
     */
    double[] startX;
    double[] startY;
    double[] startWidth;
    double[] startHeight;
    //sizeChanged[i] is true if the size of the i-th node changes.
    boolean[] sizeChanged;
    //the corresponding delta for each edge bend.
    double[][] edgeDeltaX;
    double[][] edgeDeltaY;
    /**
     * Port points of each edge at prepare time, indexed in graph.edges() order; the entry stays
     * null for an edge without an EdgeLayout.
     */
    Point[] sourcePoints;
    Point[] targetPoints;

    /**
     * World point the viewport should end centered on: the focus node's new center, or the center
     * of the computed layout bounds.
     */
    Point2D targetCenter;
    /**
     * Fraction passed to the previous interpolate call; prepare resets it to 0 so bend increments
     * start from the original positions.
     */
    double lastFraction;
    Node focusNode;
    LabelEditor view;
    boolean centerOnFocus;
    boolean keepViewport;
    //the corresponding array index for each edge and bend.
    int[][] bendIndices;
    //maps each port to its value before the animation
    Map handles;
    long duration;
    boolean animateEdgeLabels;
    boolean animateNodeLabels;
    private boolean enabled;
    private final BoundsCalculator boundsCalculator;
    /**
     * Zoom-and-center animation, created only in the centerOnFocus branch of prepare and then
     * driven by interpolate and finish.
     */
    private Animation nestedAnimation;
    /**
     * Scroll bar policies saved by prepare and restored by finish, because prepare may switch both
     * to never.
     */
    int verticalPolicy;
    int horizontalPolicy;

    public LayoutAnimation(LabelEditor view, LayoutModel layoutModel, BoundsCalculator boundsCalculator) {
        this.boundsCalculator = boundsCalculator;
        this.graph = view.getGraph();
        this.view = view;
        // The given model is wrapped in GraphLayoutData together with the graph; every later
        // lookup goes through this wrapper.
        this.layoutModel = new GraphLayoutData(graph, layoutModel);
        this.duration = 300L;
        this.enabled = true;
        this.animateEdgeLabels = true;
        this.animateNodeLabels = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Besides being stored, the duration is passed to the nested centering animation created in
     * prepare; the constructor sets 300.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * A non-null focus node makes prepare and interpolate center the view on that node's new
     * position; it takes precedence over centerOnFocus and keepViewport.
     */
    public void setFocusNode(final Node node) {
        this.focusNode = node;
    }

    public boolean isCenterOnFocus() {
        return centerOnFocus;
    }

    public void setCenterOnFocus(boolean flag) {
        this.centerOnFocus = flag;
    }

    boolean isAnimateEdgeLabels() {
        return animateEdgeLabels;
    }

    /**
     * Read by both prepare and interpolate, so it should stay the same between them.
     */
    void setAnimateEdgeLabels(boolean animateEdgeLabels) {
        this.animateEdgeLabels = animateEdgeLabels;
    }

    boolean isAnimateNodeLabels() {
        return animateNodeLabels;
    }

    void setAnimateNodeLabels(boolean animateNodeLabels) {
        this.animateNodeLabels = animateNodeLabels;
    }

    /**
     * Must run before any interpolate call: it allocates all per-node and per-edge arrays, resets
     * lastFraction and installs the Interpolation label values and mapped port values that
     * interpolate expects. Label and port changes take effect immediately, not at the first frame.
     */
    public void prepare() {
        this.focusPoint = view.getCenter();
        this.lastFraction = 0.0;
        this.verticalPolicy = view.getVerticalScrollBarPolicy();
        this.horizontalPolicy = view.getHorizontalScrollBarPolicy();

        final int nodeCount = graph.getNodeCount();
        this.startX = new double[nodeCount];
        this.startY = new double[nodeCount];
        this.startWidth = new double[nodeCount];
        this.startHeight = new double[nodeCount];
        this.sizeChanged = new boolean[nodeCount];

        Rect labelBox = new Rect();
        AnimationContext animationContext = new AnimationContext(null);
        final boolean noNodeLabels = !isAnimateNodeLabels();
        // pre-calculate necessary data
        int i = 0;
        for (final NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), i++) {
            final Node node = nc.node();
            final NodeLayout layout = layoutModel.getNodeLayout(nc.node());

            startX[i] = graph.getNodeMinX(node);
            startY[i] = graph.getNodeMinY(node);
            startWidth[i] = graph.getNodeWidth(node);
            startHeight[i] = graph.getNodeHeight(node);
            // Exact double comparison: any difference in width or height marks the node, so
            // interpolate also resizes it; unchanged nodes are only moved.
            sizeChanged[i] = layout.getWidth() != startWidth[i] || layout.getHeight() != startHeight[i];

            // prepare node labels for animation
            NodeLabelLayout[] labelLayouts = layoutModel.getNodeLabelLayouts(node);
            if (labelLayouts != null) {
                final NodeRealizer nr = graph.getNodeRealizer(node);

                // labelBox holds the node's current bounds, the frame against which the label's
                // current model is re-evaluated below.
                labelBox.setSize(nr.getWidth(), nr.getHeight());
                labelBox.setLocation(nr.getX(), nr.getY());

                // Only labels that have a matching layout entry are handled; surplus labels on
                // either side are left as they are.
                for (int j = 0, maxIdx = Math.min(nr.labelCount(), labelLayouts.length); j < maxIdx; j++) {
                    final NodeLabelItem li = nr.getLabel(j);
                    // A label whose value already equals the layout key needs no change.
                    if (interpolateEquals(li.getValue(), labelLayouts[j].getKey())) {
                        continue;
                    }
                    if (noNodeLabels) {
                        // With node label animation off, the target key is installed at once and
                        // the label jumps.
                        li.setValue(labelLayouts[j].getKey());
                    } else {
                        final Location from = li.getAnchor();
                        Position calc = new Position(from.getWidth(), from.getHeight());
                        // only animate labels that are currently placed by their model
                        if (li.getModel().computeLocation(calc, labelBox, li.getValue()).equals(from)) {
                            // The target anchor is computed against the node's new layout with the
                            // label's own size, so it follows the layout's calculator rather than
                            // the old model.
                            Location to = labelLayouts[j].getCalculator().computeLocation(calc, layout,
                                labelLayouts[j].getKey());
                            // The label's value becomes the Interpolation from the old anchor to
                            // the new one; interpolate advances it, and the final frame replaces
                            // it with the layout's calculator and key.
                            li.setModel(animationContext, new Interpolation(from, to));
                        } else {
                            // A label whose anchor differs from its model's output is not
                            // animated; it receives the new key directly.
                            li.setValue(labelLayouts[j].getKey());
                        }
                    }
                }
            }
        }
        final int edgeCount = graph.getEdgeCount();
        this.edgeDeltaX = new double[edgeCount][];
        this.edgeDeltaY = new double[edgeCount][];
        this.bendIndices = new int[edgeCount][];
        this.sourcePoints = new Point[edgeCount];
        this.targetPoints = new Point[edgeCount];
        PointMapper mapper = new PointMapper(null);
        handles = new LinkedHashMap<>();
        // temporary entry, removed once all edges are processed
        handles.put(null, null);

        final boolean noEdgeLabels = !isAnimateEdgeLabels();

        i = 0;
        Rectangle2D.Double edgeBounds = new Rectangle2D.Double();
        // Edges are visited in graph.edges() order, so index i matches the index interpolate uses
        // for the same edge.
        for (final EdgeCursor ec = graph.edges(); ec.ok(); ec.next(), i++) {
            final Edge e = ec.edge();
            final EdgeRealizer er = graph.getEdgeRealizer(e);
            er.unionBounds(edgeBounds);
            final EdgeLayout el = layoutModel.getEdgeLayout(e);

            // An edge without a layout keeps null entries in every per-edge array; interpolate
            // skips it by the same null check.
            if (el == null) {
                Log.log("EdgeLayout is null! " + e);
                continue;
            }
            final int bendCount = er.bendCount();
            final int pointCount = el.bendCount();
            //handle ports
            sourcePoints[i] = er.getSource();
            targetPoints[i] = er.getTarget();
            // A port already present in handles is neither saved nor remapped again; handles keeps
            // each port's original value for the final frame.
            Port sp = Port.sourceOf(er);
            if (!handles.containsKey(sp)) {
                handles.put(sp, sp.getValue());
                // The port receives the mapper's value for the move from the current source point
                // to the layout's source point; interpolate later casts it to Animatable.
                sp.setValue(mapper.map(sourcePoints[i], el.getSource()));
            }
            Port tp = Port.targetOf(er);
            if (!handles.containsKey(tp)) {
                handles.put(tp, tp.getValue());
                tp.setValue(mapper.map(targetPoints[i], el.getTarget()));
            }
            //handle edges
            if (pointCount > bendCount) {
                // expand
                edgeDeltaX[i] = new double[pointCount];
                edgeDeltaY[i] = new double[pointCount];
                // In the expand case bendIndices[i] is indexed by layout point and holds the
                // matched bend index, or -1 for a layout point that gets a newly inserted bend.
                bendIndices[i] = new int[pointCount];
                Arrays.fill(bendIndices[i], -1);
                // match each current point with the nearest layout point
                int k = 0;
                for (int j = 0, count = er.bendCount(); j < count; j++, k++) {
                    // k only grows, and skipEnd reserves one layout point for each bend still to
                    // match, so bend order is kept and each bend gets its own point. Example: with
                    // 2 bends and 5 points, bend 0 searches points 0..3; if it picks 1, bend 1
                    // searches 2..4.
                    k = findNearestIndex(er.getPoint(j), el, k, count - j - 1);
                    bendIndices[i][k] = j;
                }
                // insert unmatched items
                int last = -1;
                for (int j = 0; j < bendIndices[i].length; j++) {
                    if (bendIndices[i][j] > -1) {
                        // Fills the gap of unmatched layout points between the previous match and
                        // this one with new bends placed relative to the current segment between
                        // the matched neighbours.
                        insertBendsForward(er, el, i, last, j);
                        last = j;
                    }
                }
                // Closes the trailing gap after the last match; pointCount serves as the sentinel
                // for the target end.
                insertBendsForward(er, el, i, last, pointCount);
                int j = 0;
                // Bends are walked in list order and paired with layout point j; each delta is the
                // full move for that bend, and the cursor stops early if fewer bends were
                // inserted.
                for (final BendCursor bends = er.bends(); bends.ok(); bends.next(), j++) {
                    final Point p = el.getPoint(j);
                    edgeDeltaX[i][j] = p.x - bends.bend().getX();
                    edgeDeltaY[i][j] = p.y - bends.bend().getY();
                }
                bendIndices[i] = null; // reset
            } else if (pointCount < bendCount) {
                // shrink
                edgeDeltaX[i] = new double[bendCount];
                edgeDeltaY[i] = new double[bendCount];
                // In the shrink case bendIndices[i] is indexed by current bend and holds the
                // matched layout point, or -1; surplus bends are kept here and only moved.
                bendIndices[i] = new int[bendCount];
                Arrays.fill(bendIndices[i], -1);
                // match each layout point with the nearest bend
                int k = 0;
                for (int j = 0; j < pointCount; j++, k++) {
                    final Point p = el.getPoint(j);
                    // Same ordered matching as in the expand case, but searching the realizer's
                    // bends for each layout point.
                    k = findNearestIndex(p, er, k, pointCount - j - 1);
                    bendIndices[i][k] = j;
                    final Bend bend = er.getBend(k);
                    edgeDeltaX[i][k] = p.getX() - bend.getX();
                    edgeDeltaY[i][k] = p.getY() - bend.getY();
                }
                // move unmatched bends onto the new path
                int last = -1;
                for (int j = 0; j < bendIndices[i].length; j++) {
                    if (bendIndices[i][j] > -1) {
                        // Each unmatched bend between two matched ones gets a delta toward the new
                        // segment that joins their layout points.
                        insertBendsBackward(el, er, i, last, j);
                        last = j;
                    }
                }
                // Trailing unmatched bends are moved toward the segment that ends at the target
                // node's new center.
                insertBendsBackward(el, er, i, last, er.bendCount());
            } else {
                // steady
                edgeDeltaX[i] = new double[bendCount];
                edgeDeltaY[i] = new double[bendCount];
                int j = 0;
                // With equal counts, bend j is paired directly with layout point j.
                for (final BendCursor bends = er.bends(); bends.ok(); bends.next(), j++) {
                    final Point p = el.getPoint(j);
                    edgeDeltaX[i][j] = p.getX() - bends.bend().getX();
                    edgeDeltaY[i][j] = p.getY() - bends.bend().getY();
                }
            }

            // prepare edge labels for animation
            EdgeLabelLayout[] labelLayouts = layoutModel.getEdgeLabelLayouts(e);
            if (labelLayouts != null) {
                for (int j = 0, maxIdx = Math.min(er.labelCount(), labelLayouts.length); j < maxIdx; j++) {
                    final EdgeLabelItem li = er.getLabel(j);
                    if (interpolateEquals(li.getValue(), labelLayouts[j].getKey())) {
                        continue;
                    }
                    if (noEdgeLabels) {
                        li.setValue(labelLayouts[j].getKey());
                    } else {
                        final Location from = li.getAnchor();
                        // Unlike node labels, edge labels are animated without checking whether
                        // their model currently places them; the target uses the new edge layout
                        // and both end node layouts.
                        final Location to = labelLayouts[j].getPlacer().computeLocation(
                            new Position(from.getWidth(), from.getHeight()), el,
                            layoutModel.getNodeLayout(e.source()),
                            layoutModel.getNodeLayout(e.target()), labelLayouts[j].getKey());
                        li.setModel(animationContext, new Interpolation(from, to));
                    }
                }
            }
        }
        handles.remove(null);

        // compute zoom and bounds before doing animation
        if (focusNode != null) {
            // With a focus node, the target is the node's new center; the viewport is then blended
            // toward it by interpolate, and the zoom is left unchanged.
            NodeLayout sl = layoutModel.getNodeLayout(focusNode);
            targetCenter = new Point2D.Double(sl.getX() + sl.getWidth() * 0.5, sl.getY() + sl.getHeight() * 0.5);
        } else if (centerOnFocus) {
            // Both scroll bars are switched off and the view refreshed before measuring; finish
            // restores the policies saved above.
            view.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            view.refresh();
            Rectangle bounds = layoutModel.getBounds();
            // The value returned by computeBounds is discarded, so only changes the calculator
            // makes to bounds itself affect the center and zoom below.
            this.computeBounds(graph, layoutModel, bounds);
            this.targetCenter = new Point2D.Double(bounds.getX() + bounds.getWidth() * 0.5,
                bounds.getY() + bounds.getHeight() * 0.5);

            // determine the zoom that fits the new bounds, then restore the current view
            Rectangle2D vp = view.getVisibleWorldRect();
            double currentZoom = view.getZoom();
            view.fitRectangle(bounds);
            double fitZoom = view.getZoom();
            view.fitRectangle(vp);
            view.setZoom(currentZoom);

            // Zoom and centering are handed to a nested animation of the same duration, prepared
            // now and then driven from interpolate and finish.
            this.nestedAnimation = new ItemOwner(view).animate(fitZoom, Geometry.toPoint(targetCenter), duration);
            this.nestedAnimation.prepare();
        } else {
            // keepViewport leaves zoom and position untouched and only hides the scroll bars.
            if (keepViewport) {
                view.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                view.refresh();
                return;
            }
            // With no focus node and no centering, the view is fitted to the final bounds at once
            // rather than animated; null bounds leave the view alone.
            Rectangle bounds = layoutModel.getBounds();
            if (bounds != null) {
                this.computeBounds(graph, layoutModel, bounds);
                view.setScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                view.refresh();
                view.fitRectangle(bounds);
            }
        }
    }

    /**
     * Null-safe equality: null equals only null; otherwise the first value's equals decides.
     */
    private static boolean interpolateEquals(Object o1, Object o2) {
        return o1 == null ? o1 == o2 : o1.equals(o2);
    }

    /**
     * Inserts bends for layout points pos1+1 to pos2-1, where pos1 and pos2 are layout indices
     * already matched to bends, or -1 and el.bendCount() for the source and target ends. Each new
     * bend is placed where projectPoint maps its layout point against the current line between the
     * matched neighbours.
     */
    private void insertBendsForward(EdgeRealizer er, EdgeLayout el, int edgeIndex, int pos1, int pos2) {
        // Adjacent matches leave no gap, so nothing is inserted.
        if (pos1 >= pos2 - 1) {
            return;
        }
        Point start;
        if (pos1 == -1) {
            final NodeRealizer sr = er.getSourceRealizer();
            final Point loc = er.getSource();
            // The port point is added to the node's center, so it is treated as an offset from
            // that center.
            start = new Point(loc.getX() + sr.getCenterX(), loc.getY() + sr.getCenterY());
        } else {
            // Earlier insertions have already shifted bendIndices, so this still names the correct
            // current bend.
            start = er.getPoint(bendIndices[edgeIndex][pos1]);
        }
        Point end;
        if (el.bendCount() == pos2) {
            final NodeRealizer tr = er.getTargetRealizer();
            final Point loc = er.getTarget();
            end = new Point(loc.getX() + tr.getCenterX(), loc.getY() + tr.getCenterY());
        } else {
            end = er.getPoint(bendIndices[edgeIndex][pos2]);
        }
        // With no existing bends, or with nothing after the gap, bends are appended at the end of
        // the list; an append that returns null ends the insertion.
        if (er.bendCount() == 0 || el.bendCount() == pos2) {
            // no bends or last section.
            for (int i = pos1 + 1; i < pos2; i++) {
                final Point ip = interpolatePoint(el.getPoint(i), start, end);
                if (er.appendBend(ip.getX(), ip.getY()) == null) {
                    return;
                }
            }
            return;
        }
        // insert middle section
        Bend ref = er.getBend(bendIndices[edgeIndex][pos2]);
        int count = 0;
        for (int i = pos1 + 1; i < pos2; i++) {
            final Point ip = interpolatePoint(el.getPoint(i), start, end);
            final Bend b = er.insertBend(ip.getX(), ip.getY(), ref, 1);
            // A failed insertion stops the loop; count records how many bends were actually
            // inserted.
            if (b == null) {
                break;
            }
            count++;
        }
        if (count > 0) {
            // shift the indices of all bends behind the inserted ones
            int nextVisual = bendIndices[edgeIndex][pos2];
            for (int i = 0; i < bendIndices[edgeIndex].length; i++) {
                if (bendIndices[edgeIndex][i] >= nextVisual) {
                    bendIndices[edgeIndex][i] += count;
                }
            }
        }
    }

    /**
     * Counterpart of insertBendsForward for the shrink case. Here pos1 and pos2 are bend indices
     * matched to layout points, or -1 and er.bendCount() for the ends. Unmatched bends between
     * them are not removed; they get deltas toward the new path built from layout points and the
     * nodes' new centers.
     */
    private void insertBendsBackward(EdgeLayout el, EdgeRealizer er, int edgeIndex, int pos1, int pos2) {
        if (pos1 >= pos2 - 1) {
            return;
        }
        Point start;
        if (-1 == pos1) {
            final NodeLayout sr = layoutModel.getNodeLayout(er.getEdge().source());
            final Point loc = el.getSource();
            // The source end is the layout port offset added to the center of the source node's
            // new layout, taken as x plus half the width.
            start = new Point(loc.getX() + sr.getX() + sr.getWidth() * 0.5, loc.getY() + sr.getY() + sr.getHeight() * 0.5);
        } else {
            start = el.getPoint(bendIndices[edgeIndex][pos1]);
        }
        Point end;
        if (er.bendCount() == pos2) {
            final NodeLayout tr = layoutModel.getNodeLayout(er.getEdge().target());
            final Point loc = el.getTarget();
            end = new Point(loc.getX() + tr.getX() + tr.getWidth() * 0.5, loc.getY() + tr.getY() + tr.getHeight() * 0.5);
        } else {
            end = el.getPoint(bendIndices[edgeIndex][pos2]);
        }
        for (int i = pos1 + 1; i < pos2; i++) {
            Bend v = er.getBend(i);
            Point ip = interpolatePoint(v.getX(), v.getY(), start, end);
            // The delta runs from the bend to its projected point; interpolate applies it in
            // increments.
            edgeDeltaX[edgeIndex][i] = ip.getX() - v.getX();
            edgeDeltaY[edgeIndex][i] = ip.getY() - v.getY();
        }
    }

    /**
     * Returns the index from minIdx to count-skipEnd-1 whose point is closest to p by squared
     * distance. Ties keep the lower index because the comparison is strict, and an empty range
     * returns minIdx unchanged.
     */
    private int findNearestIndex(Point p, EdgeLayout el, int minIdx, int skipEnd) {
        double dmin = Double.MAX_VALUE;
        int mini = minIdx;
        final int count = el.bendCount();
        // i+skipEnd<count leaves skipEnd points free for the items still to be matched after this
        // one.
        for (int i = minIdx; (i + skipEnd) < count && i < count; i++) {
            final Point p2 = el.getPoint(i);
            final double dx = p.getX() - p2.getX();
            final double dy = p.getY() - p2.getY();
            final double dis = dx * dx + dy * dy;
            if (dmin > dis) {
                dmin = dis;
                mini = i;
            }
        }
        return mini;
    }

    /**
     * Delegates to the calculator supplied to the constructor; the callers in this class ignore
     * the returned rectangle.
     */
    Rectangle2D computeBounds(final Graph baseGraph, final LayoutModel layoutModel, final Rectangle2D bounds) {
        return this.boundsCalculator.computeBounds(baseGraph, layoutModel, bounds);
    }

    /**
     * Advances to fraction coeff. prepare must have run first and finish must not have run yet,
     * because finish clears handles, which this method reads. Fractions below 1 blend the state
     * and 1 or more finalizes it; the viewport step runs in both cases.
     */
    public void interpolate(final double coeff) {
        // Bends move incrementally, each call applying only the growth of the fraction since the
        // last call. Example: a delta of 40 with calls at 0.25 and 0.5 moves the bend 10 each
        // time.
        final double delta = coeff - lastFraction;
        final double inverse = (1.0 - coeff);
        lastFraction = coeff;
        if (coeff < 1.0) {
            // interpolate the new state of the nodes
            final boolean noNodeLabels = !isAnimateNodeLabels();
            int i = 0;
            for (final NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), i++) {
                final Node node = nc.node();
                final NodeLayout layout = layoutModel.getNodeLayout(node);
                final NodeRealizer nr = graph.getNodeRealizer(node);
                if (sizeChanged[i]) {
                    nr.setSize(inverse * startWidth[i] + coeff * layout.getWidth(), inverse
                        * startHeight[i] + coeff * layout.getHeight());
                }
                // Locations and sizes are blended absolutely from the saved start. Example: start
                // x 10, layout x 50 and coeff 0.25 give 0.75*10 + 0.25*50 = 20.
                nr.setLocation(inverse * startX[i] + coeff * layout.getX(), inverse * startY[i]
                    + coeff * layout.getY());
                if (noNodeLabels) {
                    continue;
                }
                // relocate node labels
                for (int j = 0, maxIdx = nr.labelCount(); j < maxIdx; j++) {
                    final NodeLabelItem li = nr.getLabel(j);
                    final Object key = li.getValue();
                    // Only labels that prepare switched to an Interpolation are advanced; the
                    // others stay as set.
                    if (key instanceof Interpolation) {
                        ((Interpolation) key).interpolate(inverse, coeff);
                        li.update();
                    }
                }
            }
            // handle edges
            final boolean noEdgeLabels = !isAnimateEdgeLabels();
            i = 0;
            for (final EdgeCursor ec = graph.edges(); ec.ok(); ec.next(), i++) {
                final Edge e = ec.edge();
                final EdgeLayout layout = layoutModel.getEdgeLayout(e);
                final EdgeRealizer er = graph.getEdgeRealizer(e);
                if (layout == null) {
                    continue; // prepare skipped this edge
                }

                // interpolate the new state of the edge ports
                Point p = layout.getSource();
                Point sp = sourcePoints[i];
                // Port points blend from the values saved in prepare to the layout's ports.
                er.setSourcePoint(new Point(inverse * sp.getX() + coeff * p.getX(),
                    inverse * sp.getY() + coeff * p.getY()));
                p = layout.getTarget();
                Point tp = targetPoints[i];
                er.setTargetPoint(new Point(inverse * tp.getX() + coeff * p.getX(),
                    inverse * tp.getY() + coeff * p.getY()));

                int j = 0;
                // relocate bends
                for (final BendCursor bends = er.bends(); bends.ok(); bends.next(), j++) {
                    // edgeDeltaX[i] must be at least as long as the edge's current bend list, so
                    // the bend count must not grow between prepare and the frames.
                    bends.bend().moveBy(delta * edgeDeltaX[i][j], delta * edgeDeltaY[i][j]);
                }
                if (noEdgeLabels) {
                    continue;
                }
                // relocate edge labels
                for (int k = 0, maxIdx = er.labelCount(); k < maxIdx; k++) {
                    final EdgeLabelItem li = er.getLabel(k);
                    final Object key = li.getValue();
                    if (key instanceof Interpolation) {
                        ((Interpolation) key).interpolate(inverse, coeff);
                        li.update();
                    }
                }
            }
            //update ports
            if (!handles.isEmpty()) {
                // Each saved port currently holds the mapped value from prepare, which must be
                // Animatable.
                for (Iterator it = handles.keySet().iterator(); it.hasNext();) {
                    Port key = (Port) it.next();
                    ((Animatable) key.getValue()).interpolate(inverse, coeff);
                }
            }
        } else {
            //handle node labels
            if (isAnimateNodeLabels()) {
                final NodeCursor nc = graph.nodes();
                while (nc.ok()) {
                    final Node node = nc.node();
                    NodeLabelLayout[] labelLayouts = layoutModel.getNodeLabelLayouts(node);
                    if (labelLayouts != null) {
                        final NodeRealizer nr = graph.getNodeRealizer(node);
                        for (int i = 0, maxIdx = Math.min(nr.labelCount(), labelLayouts.length); i < maxIdx; i++) {
                            // The Interpolation value is replaced by the layout's calculator and
                            // key, for animated and non-animated labels alike.
                            nr.getLabel(i).setModel(labelLayouts[i].getCalculator(), labelLayouts[i].getKey());
                        }
                    }
                    nc.next();
                }
            }
            //handle edge labels
            if (isAnimateEdgeLabels()) {
                final EdgeCursor ec = graph.edges();
                while (ec.ok()) {
                    final Edge e = ec.edge();
                    EdgeLabelLayout[] labelLayouts = layoutModel.getEdgeLabelLayouts(e);
                    if (labelLayouts != null) {
                        final EdgeRealizer er = graph.getEdgeRealizer(e);
                        for (int i = 0, maxIdx = Math.min(er.labelCount(), labelLayouts.length); i < maxIdx; i++) {
                            er.getLabel(i).setModel(labelLayouts[i].getPlacer(), labelLayouts[i].getKey());
                        }
                    }
                    ec.next();
                }
            }
            // In this branch nodes and bends are not blended; the graph and the layout are passed
            // to LayoutSupport.apply instead.
            LayoutSupport.apply(graph, layoutModel);
            //finish ports and restore their original kind of value
            if (!handles.isEmpty()) {
                for (Iterator it = handles.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Port key = (Port) entry.getKey();
                    ((Animatable) key.getValue()).interpolate(0.0, 1.0);
                    key.setValue(((TransformSource) entry.getValue()).getFactory().create(key.getOwner(), key.getParameter()));
                }
            }
        }

        // The view center is blended from the start center to targetCenter; this also runs on the
        // final frame, where a coeff of 1 gives targetCenter exactly.
        if (focusNode != null) {
            // update viewport to track focus node
            view.setCenter(inverse * focusPoint.getX() + coeff * targetCenter.getX(), inverse
                * focusPoint.getY() + coeff * targetCenter.getY());
        } else if (centerOnFocus && nestedAnimation != null) {
            // When centering, the nested zoom animation receives the same fraction.
            nestedAnimation.interpolate(coeff);
        }
    }

    /**
     * Drops the port map, finishes any nested animation, then restores the scroll bar policies
     * saved in prepare before refreshing the view. interpolate must not be called afterward
     * without a new prepare, because handles is then null.
     */
    public void finish() {
        handles = null;
        if (nestedAnimation != null) {
            nestedAnimation.finish();
        }
        view.beginUpdate();
        view.endUpdate();
        view.setScrollBarPolicy(verticalPolicy, horizontalPolicy);
        view.updateViewport();
        view.refresh();
    }

    /**
     * Both overloads pass a point and the two ends of a line to app.geom.Geometry.projectPoint;
     * this one takes the point as a Point, the other as coordinates.
     */
    private static Point interpolatePoint(Point p, Point l1e1, Point l1e2) {
        return app.geom.Geometry.projectPoint(p.getX(), p.getY(), l1e1.getX(), l1e1.getY(), l1e2.getX(),
            l1e2.getY());
    }

    private static Point interpolatePoint(double x, double y, Point l1e1, Point l1e2) {
        return app.geom.Geometry.projectPoint(x, y, l1e1.getX(), l1e1
            .getY(), l1e2.getX(), l1e2.getY());
    }

    /**
     * When set, prepare neither fits nor recenters the view, unless a focus node or centerOnFocus
     * takes precedence.
     */
    public boolean isKeepViewport() {
        return keepViewport;
    }

    public void setKeepViewport(boolean keepViewport) {
        this.keepViewport = keepViewport;
    }
}
