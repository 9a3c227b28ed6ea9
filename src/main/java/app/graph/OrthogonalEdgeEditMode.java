package app.graph;

import app.base.EdgeList;
import app.base.Edge;
import app.base.GraphListener;
import app.base.NodeCursor;
import app.geom.Point;
import app.geom.Vector2D;
import app.util.ValueProviders;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Edit mode that drags orthogonal edge segments. A press picks or creates bends and collects
 * segment handles, a drag moves them within the drag bounds, and a release cleans up the path.
 */
public class OrthogonalEdgeEditMode extends ViewMode {
    /**
     * Realizer of the edge edited by the current drag. It is null when no drag is active.
     */
    private EdgeRealizer activeSegment;

    /** Minimum length below which segments at the path ends are collapsed. */
    private static final double MIN_SEGMENT_LENGTH = 3.0D;
    /** Whether bends affected by a drag are selected. */
    private boolean highlightBends = true;
    /** Whether segments of the edge may be shifted globally. */
    private boolean allowSegmentShift = true;
    /** Segment handles moved by the current drag. */
    private List handles = new ArrayList(3);
    /**
     * Created lazily by getRecorder. It is attached on press and detached on release or reset.
     */
    private Recorder recorder;
    /** Flag indicating whether selected bends should be cleared on press. */
    private boolean clearEdgesOnPress = true;
    /** Flag indicating whether selected nodes should be cleared on press. */
    private boolean clearNodesOnPress = true;
    /** Flag indicating whether the recorder is used. */
    private boolean recordingEnabled = true;
    /** Stored press location. */
    private Point pressPoint;
    /** Drag bounds used for constraining the moved segments. */
    private DragBounds dragBounds = new DragBounds();
    /** Flag indicating whether end bends inside the end nodes are removed after a drag. */
    private boolean editingFlag;
    /** Last mouse location. */
    private double lastX;
    /** Last mouse location. */
    private double lastY;
    /** Listener registered at the graph while editing. */
    private GraphListener pressHandler;
    /** Listener to monitor graph changes. */
    private PropertyChangeListener graphListener;
    /** The event modifiers that turn a press into a selection event. The default is 2, the Ctrl modifier. */
    private int selectionModifierMask = 2;

    /**
     * Creates a new edit mode instance.
     */
    public OrthogonalEdgeEditMode() {
        graphListener = new GraphChangeHandler(this);
    }

    /**
     * Returns whether bends lying inside the source or target node are removed
     * after a drag. Default is false.
     * @return whether end bends are cleaned up after a drag.
     */
    public boolean isEditingFlag() {
        return editingFlag;
    }

    /**
     * Specifies whether bends lying inside the source or target node are removed after a drag.
     * @param editing the new flag value
     * @see #isEditingFlag()
     */
    public void setEditingFlag(final boolean editing) {
        editingFlag = editing;
    }

    /**
     * Returns whether or not selected bends should be cleared on press.
     * Default is <code>true</code>.
     * @return whether selected bends should be cleared on press.
     */
    public boolean getClearEdgesOnPress() {
        return clearEdgesOnPress;
    }

    /**
     * Specifies whether or not selected bends should be cleared on press.
     * @param clear the clear flag
     * @see #getClearEdgesOnPress()
     */
    public void setClearEdgesOnPress(final boolean clear) {
        clearEdgesOnPress = clear;
    }

    /**
     * Returns whether or not any selected nodes should be cleared on press.
     * Default is <code>true</code>.
     * @return whether any selected nodes should be cleared on press.
     */
    public boolean getClearNodesOnPress() {
        return clearNodesOnPress;
    }

    /**
     * Specifies whether or not any selected nodes should be cleared on press.
     * @param clear the clear node flag
     * @see #getClearNodesOnPress()
     */
    public void setClearNodesOnPress(final boolean clear) {
        clearNodesOnPress = clear;
    }

    /**
     * Returns the event modifiers that mark a selection event.
     * The default is <code>2</code>, the Ctrl modifier.
     * @return the event modifiers that mark a selection event.
     */
    public int getSelectionModifierMask() {
        return selectionModifierMask;
    }

    /**
     * Specifies the event modifiers that mark a selection event.
     * @param mask the event modifiers mask
     * @see #getSelectionModifierMask()
     */
    public void setSelectionModifierMask(final int mask) {
        selectionModifierMask = mask;
    }

    /**
     * Determines whether the given input event carries the selection modifiers.
     * @param e the input event to query
     * @return true if the event carries any of the selection modifiers; false otherwise.
     */
    protected boolean isSelectionEvent(final MouseEvent e) {
        return e != null && (e.getModifiers() & getSelectionModifierMask()) != 0;
    }

    /**
     * Returns the recorder instance used while dragging, creating it on first use.
     * @return the recorder instance.
     */
    public Recorder getRecorder() {
        if (recorder == null) {
            recorder = createRecorder();
        }
        return recorder;
    }

    /**
     * Assigns an alternative recorder instance; the previous one is detached.
     * @param recorder the recorder instance.
     */
    public void setRecorder(final Recorder recorder) {
        // After setting null, the next getRecorder call creates a fresh recorder.
        if (this.recorder != null) {
            this.recorder.detach();
        }
        this.recorder = recorder;
    }

    /**
     * Returns whether the {@link #getRecorder() recorder} is used by this edit mode.
     * The default is <code>true</code>.
     */
    public boolean getRecordingEnabled() {
        return recordingEnabled;
    }

    /**
     * Specifies whether the recorder is used by this edit mode.
     * @param enable <code>true</code> to activate recording; <code>false</code> to disable it.
     * @see #getRecordingEnabled()
     */
    public void setRecordingEnabled(final boolean enable) {
        this.recordingEnabled = enable;
    }

    /**
     * Creates the recorder used while dragging.
     * This implementation returns a new {@link Recorder} for the view.
     * @return the recorder instance.
     * @see #setRecorder(Recorder)
     * @see #getRecorder()
     */
    protected Recorder createRecorder() {
        // Only nodes and edges are recorded as a whole. Bends enter through the handle elements
        // added on press.
        final Recorder r = new Recorder(this.view);
        r.setRecordBends(false);
        r.setRecordNodes(true);
        r.setRecordPorts(false);
        r.setRecordEdges(true);
        r.setRecordLabels(false);
        r.setRecordGroups(false);
        return r;
    }

    /**
     * Gets the indicator for allowing global segment shifts.
     * @return  <code>true</code> if segments are allowed to be shifted globally;
     * <code>false</code> otherwise.
     */
    public boolean getAllowSegmentShift() {
        return allowSegmentShift;
    }

    /**
     * Sets the indicator for allowing segments to be shifted globally.
     * @param allow  <code>true</code> to allow global shifts;
     * <code>false</code> to disallow that.
     */
    public void setAllowSegmentShift(final boolean allow) {
        this.allowSegmentShift = allow;
    }

    /**
     * Gets the indicator for selecting the bends affected by a drag.
     * The default value for this indicator is <code>true</code>.
     * @return <code>true</code> if this mode selects the affected bends;
     * <code>false</code> otherwise.
     */
    public boolean getHighlightBends() {
        return highlightBends;
    }

    /**
     * Sets the indicator for selecting the bends affected by a drag.
     * @param highlight  <code>true</code> to select the affected bends;
     * <code>false</code> to disable that.
     */
    public void setHighlightBends(final boolean highlight) {
        this.highlightBends = highlight;
    }

    /**
     * Invoked on the left mouse button press event.
     */
    public void mousePressedLeft(final double px, final double py) {
        boolean stop = NodeRealizer.stopLoop;
        // Drags update these fields too, so cancelEditing can release at the last known location.
        lastX = px;
        lastY = py;
        pressPoint = new Point(px, py);

        //-- first of all, get bend handle below mouse press location
        //-- or a possible edge segment which has to be shifted
        final HitInfo info = this.getHitInfo(px, py);
        activeSegment = null;
        final Bend hotSpot = info.getBend();
        if (getRecordingEnabled() && getRecorder() != null) {
            getRecorder().attach(this.view);
        }
        this.handles.clear();
        clearSelection:
        {
            //-- remove selection from previously selected bends
            if (this.clearEdgesOnPress) {
                final BendCursor bc = this.getGraph2D().getSelectedBends();
                while (bc.ok()) {
                    bc.bend().setSelected(false);
                    bc.next();
                    if (stop) break clearSelection;
                }
            }
            //-- remove selection from previously selected nodes
            if (this.clearNodesOnPress) {
                final NodeCursor nc = this.getGraph2D().getSelectedNodes();
                while (nc.ok()) {
                    this.getGraph2D().setSelected(nc.node(), false);
                    nc.next();
                    if (stop) break clearSelection;
                }
            }
            //-- clear ranges from any previous drag action
            this.dragBounds = new DragBounds();
        }

        EdgeRealizer newEdge = null;
        if (hotSpot != null) {
            //-- available bend handle found
            this.getGraph2D().setSelected(new EdgeList(hotSpot.getEdge()).edges(), true);
            this.addBendAt(this.dragBounds, newEdge = this.getGraph2D().getEdgeRealizer(hotSpot.getEdge()), hotSpot, this.handles);
        } else {
            final Edge edge = info.getEdge();
            if (edge != null) {
                //-- no handle found but an edge below mouse position
                this.getGraph2D().setSelected(new EdgeList(edge).edges(), true);

                //-- create, append or extrude new segments to given edge
                this.layoutNewBends(this.dragBounds, newEdge = this.getGraph2D().getEdgeRealizer(edge), px, py, this.handles);
            }
        }
        // With nothing to drag, the press ends here without listeners and without editing state.
        if (this.handles.isEmpty()) {
            activeSegment = null;
            if (getRecordingEnabled() && getRecorder() != null) {
                getRecorder().detach();
            }
            this.reactivateParent();
            if (!stop) {
                return;
            }
        }

        // The edited edge is kept only when there are handles to drag.
        activeSegment = newEdge;

        if (this.getRecorder() != null && getRecordingEnabled()) {
            this.getRecorder().attach(this.view);

            //-- collect the anchors of all segment handles
            final Set portAnchors = new HashSet();
            final Set bendAnchors = new HashSet();
            boolean interrupted = false;
            for (final Iterator it = this.handles.iterator(); it.hasNext();) {
                final NodeHandle handle = (NodeHandle) it.next();
                if (stop) {
                    interrupted = true;
                    break;
                }
                // Bend anchors and node anchors go to separate sets for the recorder.
                if (handle.getEnd() instanceof DragAnchor) {
                    bendAnchors.add(handle.getEnd());
                } else if (handle.getEnd() instanceof OwnedAnchorPoint) {
                    portAnchors.add(handle.getEnd());
                }
                if (handle.getStart() instanceof DragAnchor) {
                    bendAnchors.add(handle.getStart());
                } else if (handle.getStart() instanceof OwnedAnchorPoint) {
                    portAnchors.add(handle.getStart());
                }
            }
            if (!interrupted) {
                this.getRecorder().initialize(this.pressPoint,
                        Collections.EMPTY_SET,
                        bendAnchors,
                        portAnchors,
                        ValueProviders.of(null));
            }

            boolean emptySelection = true;
            for (final Iterator it = this.handles.iterator(); it.hasNext();) {
                final NodeHandle handle = (NodeHandle) it.next();
                this.getRecorder().addHandle(handle);

                //-- collect orientation of segment for later use
                final byte orientation = classifyOrientation(handle);
                final AnchorPointBase start = handle.getStart();
                if (stop) {
                    emptySelection = start instanceof PointDragHandle;
                    break;
                }
                if (start instanceof PointDragHandle) {
                    final PointDragHandle startHandle = (PointDragHandle) start;
                    if (startHandle.hasTarget()) {
                        this.getRecorder().addElement(this.createHandleElement(startHandle, orientation));
                        emptySelection = false;
                    }
                }
                final AnchorPointBase end = handle.getEnd();
                if (end instanceof PointDragHandle) {
                    final PointDragHandle endHandle = (PointDragHandle) end;
                    if (endHandle.hasTarget()) {
                        this.getRecorder().addElement(this.createHandleElement(endHandle, orientation));
                        emptySelection = false;
                    }
                }
            }
            // When no handle reaches a port with a target, the whole edge is recorded instead.
            if (emptySelection) {
                //-- no anchored handle is available, record the whole edge
                this.getRecorder().addElement(new EdgeRecordElement(this, Double.MAX_VALUE));
            }
        }
        // The graph listener is added once per drag. reactivateParent removes it and clears the
        // field.
        if (pressHandler == null) {
            pressHandler = new EditGraphListener(this);
            this.getGraph2D().addGraphListener(pressHandler);
        }
        this.view.addPropertyChangeListener("Graph2D", graphListener);
        this.setEditing(true);
    }

    /** Abort current edit mode action. */
    public void cancelEditing() {
        // Canceling finishes the drag at the last pointer location, which drags also update. It
        // commits the moved path instead of restoring the earlier one.
        if (this.isEditing()) {
            this.mouseReleasedLeft(this.lastX, this.lastY);
        }
    }

    /** Resets the state of this mode. */
    private void resetState() {
        // Unlike a release, this does not clean the path and does not report moved bends. The
        // bends stay where the drag left them.
        if (this.getRecorder() != null && getRecordingEnabled()) {
            this.getRecorder().detach();
        }
        this.setEditing(false);
        activeSegment = null;
        handles.clear();
        this.reactivateParent();
    }

    /**
     * Removes the listeners registered while editing and reactivates the parent mode.
     */
    public void reactivateParent() {
        // This can run more than once, because the field is cleared after the graph listener is
        // removed.
        if (pressHandler != null) {
            getGraph2D().removeGraphListener(pressHandler);
            pressHandler = null;
        }
        this.view.removePropertyChangeListener("Graph2D", graphListener);
        super.reactivateParent();
    }

    /**
     * Creates a new recorder element for a drag handle.
     * @param handle  the point drag handle.
     * @param orientation  the current orientation of the handle's segment.
     * @return the new element.
     */
    private RecordElement
            createHandleElement(final PointDragHandle handle, final byte orientation) {
        return new HandleRecordElement(this, Double.MAX_VALUE, handle, orientation);
    }

    /**
     * Returns the edge realizer which is edited by the current drag.
     */
    protected EdgeRealizer getActiveSegment() {
        return activeSegment;
    }

    /**
     * Picks or inserts the bend to drag near the press location and collects
     * the segment handles attached to it.
     * @param bounds  the drag bounds to update.
     * @param edge the realizer instance used to add bends.
     * @param handle the bend that was hit.
     * @param resultHandles the collection receiving the segment handles.
     * @return the bend to drag; <code>null</code> if there is none.
     */
    protected Bend addBendAt(final DragBounds bounds, final EdgeRealizer edge, Bend handle, final Collection resultHandles) {
        boolean stop = NodeRealizer.stopLoop;
        // The hit test uses the last press event in world coordinates, not the location passed to
        // mousePressedLeft.
        final double px = this.view.toWorldCoordX(lastPressEvent.getX());
        final double py = this.view.toWorldCoordY(lastPressEvent.getY());
        // The path is normalized first so that bend indices alternate orientation. The parity
        // tests below depend on that.
        final boolean vertical = normalizePath(edge);
        Bend min = edge.firstBend();
        double minDist = Double.MAX_VALUE;

        //-- find the bend closest to the press location
        int comparison;
        int i = 0;
        while (true) {
            if (i < edge.bendCount()) {
                final Bend bend = edge.getBend(i);
                final double dist = Point.distance(px, py, bend.getX(), bend.getY());
                comparison = dist < minDist ? -1 : dist == minDist ? 0 : 1;
                if (stop) {
                    break;
                }
                if (comparison < 0) {
                    min = bend;
                    minDist = dist;
                }
                i++;
                continue;
            }
            // A bend closer than 10 world units is reused. At 10 or more, new bends are inserted.
            // With no bends, minDist stays at MAX_VALUE and bends are always inserted.
            comparison = minDist < 10.0 ? -1 : minDist == 10.0 ? 0 : 1;
            break;
        }
        insert:
        {
            if (comparison < 0) {
                //-- mouse press is close to an already available bend
                handle = min;
                if (!stop) {
                    break insert;
                }
            }
            //-- add new bends to the segment below the press location
            final int index = edge.getSegmentIndex(px, py);
            if (index > 0) {
                if (index > edge.bendCount() - 1) {
                    final Point last = getPathPoint(edge, edge.bendCount() + 1);
                    handle = edge.appendBend(last.getX(), last.getY());
                    edge.appendBend(edge.lastBend().getX(), edge.lastBend().getY());
                    if (stop) {
                        final Bend atindex = edge.getBend(index);
                        handle = edge.insertBend(atindex.getX(), atindex.getY(), atindex, 1);
                        edge.insertBend(atindex.getX(), atindex.getY(), atindex, 1);
                    }
                } else {
                    final Bend atindex = edge.getBend(index);
                    handle = edge.insertBend(atindex.getX(), atindex.getY(), atindex, 1);
                    edge.insertBend(atindex.getX(), atindex.getY(), atindex, 1);
                }
            }
        }
        if (handle != null && highlightBends) {
            handle.setSelected(true);
        }
        if (handle != null) {
            final int currentIndex = indexOfHandle(edge, handle);

            final boolean hasPrevious = currentIndex > 0;
            final boolean hasNext = currentIndex < edge.bendCount() - 1;
            // The orientation of the segment toward the previous bend follows the parity of the
            // bend's index.
            final boolean vertical2 = vertical == (currentIndex % 2 == 1);
            final boolean horizontal = !vertical2;

            final DragAnchor startAnchor = new DragAnchor(handle, new Point(handle.getX(), handle.getY()), (byte) 3);

            previous:
            {
                if (hasPrevious) {
                    //-- segment to the previous bend
                    final Bend previousBend = edge.getBend(currentIndex - 1);
                    final DragAnchor endAnchor = new DragAnchor(previousBend, new Point(previousBend.getX(), previousBend.getY()), vertical2 ? (byte) 1 : (byte) 2);
                    resultHandles.add(new NodeHandle(startAnchor, endAnchor));
                    if (!stop) {
                        break previous;
                    }
                }
                //-- segment to the source port
                final PointDragHandle endAnchor = new PointDragHandle(Port.sourceOf(edge), edge.getSourcePort(), getPathPoint(edge, 0), vertical2 ? (byte) 1 : (byte) 2);
                // An end segment moves its port, so the drag is limited to keep the port on the
                // node.
                clampToBounds(bounds, px, py, edge.getSourceRealizer(), edge.getSourcePort(), horizontal, vertical2);
                resultHandles.add(new NodeHandle(startAnchor, endAnchor));
            }

            if (hasNext) {
                //-- segment to the next bend
                final Bend nextBend = edge.getBend(currentIndex + 1);
                final DragAnchor endAnchor = new DragAnchor(nextBend, new Point(nextBend.getX(), nextBend.getY()), horizontal ? (byte) 1 : (byte) 2);
                resultHandles.add(new NodeHandle(startAnchor, endAnchor));
                if (!stop) {
                    this.getGraph2D().updateViews();
                    return handle;
                }
            }
            //-- segment to the target port
            final PointDragHandle endAnchor = new PointDragHandle(Port.targetOf(edge), edge.getTargetPort(), getPathPoint(edge, edge.bendCount() + 1), horizontal ? (byte) 1 : (byte) 2);
            clampToBounds(bounds, px, py, edge.getTargetRealizer(), edge.getTargetPort(), vertical2, horizontal);
            resultHandles.add(new NodeHandle(startAnchor, endAnchor));
        }
        this.getGraph2D().updateViews();
        return handle;
    }

    /**
     * Lays out new segments for the given edge below the press location.
     * Adds new bends in the hit segment or creates new start resp. end
     * segments for the given edge.
     */
    protected void layoutNewBends(final DragBounds bounds, final EdgeRealizer edge, double px, double py, final Collection resultHandles) {
        boolean stop = NodeRealizer.stopLoop;
        final boolean vertical = normalizePath(edge);
        if (edge.bendCount() == 0) {
            //-- create initial segments
            this.createSingleBend(bounds, edge, px, py, resultHandles, vertical);
            return;
        }
        // A miss or an index of 0 is treated as the first segment. The hit test uses the raw
        // location, while new bends use the grid-snapped one.
        final int seg = Math.max(1, edge.getSegmentIndex(px, py) + 1);
        px = this.getGridX(px);
        py = this.getGridY(py);

        final boolean horizontal = vertical == (seg % 2 == 0);
        int orientation = horizontal ? 1 : 2;
        Bend previousHandle;
        Bend nextHandle;
        Bend splitBend;
        layout:
        {
            if (seg >= 1) {
                // The press lies on the last segment, the one leading to the target. With shifting
                // allowed or a modifier held, two coincident bends are appended to extrude a new
                // segment. Otherwise the existing last segment is dragged together with the target
                // port.
                if (seg > edge.bendCount()) {
                    if (this.allowSegmentShift || this.isModifierPressed(lastPressEvent)) {
                        //-- extrude a new segment at the path end
                        final Point lastPoint = getPathPoint(edge, edge.bendCount() + 2);
                        if (!horizontal) {
                            previousHandle = edge.appendBend(px, lastPoint.y);
                            orientation = 3;
                            splitBend = edge.appendBend(px, lastPoint.y);
                            nextHandle = edge.getBend(indexOfHandle(edge, previousHandle) - 1);
                            if (!stop) {
                                break layout;
                            }
                        }
                        previousHandle = edge.appendBend(lastPoint.x, py);
                        orientation = 3;
                        splitBend = edge.appendBend(lastPoint.x, py);
                        nextHandle = edge.getBend(indexOfHandle(edge, previousHandle) - 1);
                        if (!stop) {
                            break layout;
                        }
                    }
                    //-- drag the last segment
                    final DragAnchor previousAnchor = new DragAnchor(edge.lastBend(), getPathPoint(edge, edge.bendCount()), horizontal ? (byte) 1 : (byte) 2);
                    final PointDragHandle nextAnchor = new PointDragHandle(Port.targetOf(edge), edge.getTargetPort(), getPathPoint(edge, edge.bendCount() + 1), horizontal ? (byte) 1 : (byte) 2);
                    this.clampToBounds(bounds, px, py, edge.getTargetRealizer(), edge.getTargetPort(), !horizontal, horizontal);
                    resultHandles.add(new NodeHandle(previousAnchor, nextAnchor));
                    previousHandle = null;
                    nextHandle = null;
                    splitBend = null;
                    if (!stop) {
                        break layout;
                    }
                }
                final Bend prevHandle = edge.getBend(seg - 1);
                // A modifier splits any segment, and shifting alone splits only the first one.
                // Without either, a segment between two bends is dragged as it is.
                if (this.isModifierPressed(lastPressEvent) || seg == 1 && this.allowSegmentShift) {
                    if (seg == 1) {
                        //-- split the first segment
                        final Point first = getPathPoint(edge, seg);
                        if (!horizontal) {
                            splitBend = edge.insertBend(px, first.y, prevHandle, 1);
                            orientation = 3;
                            previousHandle = edge.insertBend(px, first.y, prevHandle, 1);
                            nextHandle = prevHandle;
                            if (!stop) {
                                break layout;
                            }
                        }
                        splitBend = edge.insertBend(first.x, py, prevHandle, 1);
                        orientation = 3;
                        previousHandle = edge.insertBend(first.x, py, prevHandle, 1);
                        nextHandle = prevHandle;
                        if (!stop) {
                            break layout;
                        }
                    }
                    //-- split target segment before the hit bend
                    final Point prevPoint = getPathPoint(edge, seg);
                    if (!horizontal) {
                        previousHandle = edge.insertBend(px, prevPoint.y, prevHandle, 1);
                        orientation = 3;
                        splitBend = edge.insertBend(px, prevPoint.y, prevHandle, 1);
                        nextHandle = edge.getBend(indexOfHandle(edge, previousHandle) - 1);
                        if (!stop) {
                            break layout;
                        }
                    }
                    previousHandle = edge.insertBend(prevPoint.x, py, prevHandle, 1);
                    orientation = 3;
                    splitBend = edge.insertBend(prevPoint.x, py, prevHandle, 1);
                    nextHandle = edge.getBend(indexOfHandle(edge, previousHandle) - 1);
                    if (!stop) {
                        break layout;
                    }
                }
                if (seg > 1) {
                    //-- drag the existing segment between two bends
                    previousHandle = prevHandle;
                    nextHandle = edge.getBend(seg - 2);
                    splitBend = null;
                    if (!stop) {
                        break layout;
                    }
                }
                //-- drag the first segment
                final DragAnchor firstAnchor = new DragAnchor(edge.firstBend(), getPathPoint(edge, 1), horizontal ? (byte) 1 : (byte) 2);
                this.clampToBounds(bounds, px, py, edge.getSourceRealizer(), edge.getSourcePort(), !horizontal, horizontal);
                final PointDragHandle sourceAnchor = new PointDragHandle(Port.sourceOf(edge), edge.getSourcePort(), getPathPoint(edge, 0), horizontal ? (byte) 1 : (byte) 2);
                resultHandles.add(new NodeHandle(firstAnchor, sourceAnchor));
                previousHandle = null;
                nextHandle = null;
                splitBend = null;
            } else {
                previousHandle = null;
                nextHandle = null;
                splitBend = null;
            }
        }
        // The new bend is paired with its predecessor and with its zero-length partner. The
        // partner pair gets the opposite orientation code.
        if (previousHandle != null) {
            final DragAnchor previousAnchor = new DragAnchor(previousHandle, new Point(previousHandle.getX(), previousHandle.getY()), (byte) orientation);
            if (nextHandle != null) {
                final DragAnchor nextAnchor = new DragAnchor(nextHandle, new Point(nextHandle.getX(), nextHandle.getY()), horizontal ? (byte) 1 : (byte) 2);
                resultHandles.add(new NodeHandle(previousAnchor, nextAnchor));
            }
            if (splitBend != null) {
                final DragAnchor splitAnchor = new DragAnchor(splitBend, new Point(splitBend.getX(), splitBend.getY()), horizontal ? (byte) 2 : (byte) 1);
                resultHandles.add(new NodeHandle(previousAnchor, splitAnchor));
            }
        }
        if (this.highlightBends && !resultHandles.isEmpty()) {
            final Collection update = this.collectBends(resultHandles);
            for (final Iterator it = update.iterator(); it.hasNext();) {
                final Bend bend = (Bend) it.next();
                bend.setSelected(true);
                if (stop) {
                    return;
                }
            }
        }
        this.getGraph2D().updateViews();
    }

    /**
     * Creates new segments for an edge without bends.
     */
    private void createSingleBend(final DragBounds bounds, final EdgeRealizer edge, final double px, final double py, final Collection resultHandles, final boolean vertical) {
        final Point endpoint1 = getPathPoint(edge, 0);
        final Point endpoint2 = getPathPoint(edge, 1);
        final double dx = endpoint1.x - endpoint2.x;
        final double dy = endpoint1.y - endpoint2.y;
        // Without shifting or a modifier, the straight edge is dragged as a whole, with both ports
        // kept on their nodes. If both ends coincide, no handle is added and the press ends.
        if (!allowSegmentShift && !isModifierPressed(lastPressEvent)) {
            //-- drag the straight edge as a whole
            if (dx != 0.0) {
                this.clampToBounds(bounds, px, py, edge.getSourceRealizer(), edge.getSourcePort(), true, false);
                this.clampToBounds(bounds, px, py, edge.getTargetRealizer(), edge.getTargetPort(), true, false);
                final PointDragHandle sourceHandle = new PointDragHandle(Port.sourceOf(edge), edge.getSourcePort(), getPathPoint(edge, 0), (byte) 2);
                final PointDragHandle targetHandle = new PointDragHandle(Port.targetOf(edge), edge.getTargetPort(), getPathPoint(edge, 1), (byte) 2);
                resultHandles.add(new NodeHandle(sourceHandle, targetHandle));
                return;
            }
            if (dy != 0.0) {
                this.clampToBounds(bounds, px, py, edge.getSourceRealizer(), edge.getSourcePort(), false, true);
                this.clampToBounds(bounds, px, py, edge.getTargetRealizer(), edge.getTargetPort(), false, true);
                final PointDragHandle sourceHandle = new PointDragHandle(Port.sourceOf(edge), edge.getSourcePort(), getPathPoint(edge, 0), (byte) 1);
                final PointDragHandle targetHandle = new PointDragHandle(Port.targetOf(edge), edge.getTargetPort(), getPathPoint(edge, 1), (byte) 1);
                resultHandles.add(new NodeHandle(sourceHandle, targetHandle));
                return;
            }
            return;
        }
        //-- create four bends forming a new middle segment through the press location
        Bend endbend1;
        Bend endbend2;
        split:
        {
            // Four bends frame a middle segment through the press location, halfway between each
            // end and the press. Example: ends (0,0) and (100,0), press (50,20). The bends are
            // (25,0), (25,20), (75,20) and (75,0).
            if (Math.abs(dx) > Math.abs(dy)) {
                final double nx1 = (endpoint1.x + px) * 0.5;
                final double nx2 = (endpoint2.x + px) * 0.5;
                edge.appendBend(nx1, endpoint1.y);
                endbend1 = edge.appendBend(nx1, py);
                endbend2 = edge.appendBend(nx2, py);
                edge.appendBend(nx2, endpoint2.y);
                if (!NodeRealizer.stopLoop) {
                    break split;
                }
            }
            final double ny1 = (endpoint1.y + py) * 0.5;
            final double ny2 = (endpoint2.y + py) * 0.5;
            edge.appendBend(endpoint1.x, ny1);
            endbend1 = edge.appendBend(px, ny1);
            endbend2 = edge.appendBend(px, ny2);
            edge.appendBend(endpoint2.x, ny2);
        }

        final DragAnchor centralAnchor = new DragAnchor(endbend1, new Point(endbend1.getX(), endbend1.getY()), vertical ? (byte) 2 : (byte) 1);
        final DragAnchor centralAnchor2 = new DragAnchor(endbend2, new Point(endbend2.getX(), endbend2.getY()), vertical ? (byte) 2 : (byte) 1);
        resultHandles.add(new NodeHandle(centralAnchor, centralAnchor2));

        if (this.highlightBends) {
            endbend1.setSelected(true);
            endbend2.setSelected(true);
        }
        this.getGraph2D().updateViews();
    }

    /**
     * Narrows the drag bounds so that the port stays on the given node.
     */
    private void clampToBounds(final DragBounds bounds, final double px, final double py, final NodeRealizer realizer, final NodePort port, final boolean xcoord, final boolean ycoord) {
        double diff;
        if (xcoord) {
            diff = py - port.getY(realizer);
            bounds.setMinY(Math.max(bounds.getMinY(), realizer.getY() + diff));
            bounds.setMaxY(Math.min(bounds.getMaxY(), realizer.getY() + realizer.getHeight() + diff));
        }
        if (ycoord) {
            diff = px - port.getX(realizer);
            bounds.setMinX(Math.max(bounds.getMinX(), realizer.getX() + diff));
            bounds.setMaxX(Math.min(bounds.getMaxX(), realizer.getX() + realizer.getWidth() + diff));
        }
    }

    /**
     * Collects the bends of all drag anchors in the given handle set.
     */
    private Collection collectBends(final Collection resultHandles) {
        final boolean stop = NodeRealizer.stopLoop;
        // Only bend owners of drag anchors are collected. Port handles contribute nothing.
        final HashSet update = new HashSet();
        for (final Iterator it = resultHandles.iterator(); it.hasNext();) {
            final NodeHandle handle = (NodeHandle) it.next();
            if (handle.getEnd() instanceof DragAnchor) {
                update.add(((DragAnchor) handle.getEnd()).getOwner());
            }
            if (handle.getStart() instanceof DragAnchor) {
                update.add(((DragAnchor) handle.getStart()).getOwner());
                if (stop) break;
            }
        }
        return update;
    }

    /**
     * Finds the index of given bend inside the bend list of the given edge.
     */
    private int indexOfHandle(final EdgeRealizer edge, final Bend handle) {
        // Bends are compared by identity. The result is -1 when the bend is not on this edge.
        final boolean stop = NodeRealizer.stopLoop;
        for (int i = 0; i < edge.bendCount(); i++) {
            if (edge.getBend(i) == handle) return i;
            if (stop) break;
        }
        return -1;
    }

    /**
     * Invoked on the left mouse button drag event.
     */
    public void mouseDraggedLeft(final double px, final double py) {
        lastX = px;
        lastY = py;
        // Holding the selection modifiers skips the recorder adjustment.
        moveSegments(px, py, !this.isSelectionEvent(lastDragEvent));
    }

    /**
     * Moves the collected segment handles to the given mouse location.
     */
    private void moveSegments(final double px, final double py, final boolean publish) {
        boolean stop = NodeRealizer.stopLoop;
        if (this.handles.isEmpty()) {
            if (getRecorder() != null && getRecordingEnabled()) {
                this.getRecorder().reset();
            }
            return;
        }
        final Point2D.Double clamped = new Point2D.Double(this.getGridX(px), this.getGridY(py));
        this.dragBounds.clamp(clamped);
        double x = clamped.x;
        double y = clamped.y;

        boolean moved = true;
        compute:
        {
            // With recording on, the recorder's point is used as it is. When the selection
            // modifiers are held, the clamped pointer position is used instead. The per-handle
            // snap checks below run only when recording is off.
            if (getRecorder() != null && getRecordingEnabled()) {
                if (publish) {
                    //-- let the recorder adjust the target location
                    final Point dragPoint = getRecorder().adjust(new Point(x, y));
                    final Point2D.Double adjusted = new Point2D.Double(dragPoint.x, dragPoint.y);
                    // The recorder may move the point outside the drag bounds, so it is clamped a
                    // second time.
                    this.dragBounds.clamp(adjusted);
                    x = adjusted.x;
                    y = adjusted.y;
                    if (!stop) {
                        break compute;
                    }
                }
                this.getRecorder().reset();
                if (!stop) {
                    break compute;
                }
            }
            final double dx = x - pressPoint.x;
            final double dy = y - pressPoint.y;

            final MoveConstraint constraint = new MoveConstraint(pressPoint, x, y);
            boolean interrupted = false;
            handleLoop:
            for (final Iterator it = this.handles.iterator(); it.hasNext();) {
                final NodeHandle handle = (NodeHandle) it.next();
                final byte movableAxes = classifyOrientation(handle);
                Point start = null;
                final AnchorPointBase startAnchor = handle.getStart();
                if (stop) {
                    moved = startAnchor instanceof PointDragHandle;
                    interrupted = true;
                    break;
                }
                if ((startAnchor instanceof PointDragHandle)
                        && (((PointDragHandle) startAnchor).hasTarget())) {
                    start = ((PointDragHandle) startAnchor).getSnapPoint(dx, dy);
                    final Point delta = offsetPoint(start, startAnchor.getPoint(), movableAxes);

                    //-- target coordinates out of range end the drag step
                    if (!this.dragBounds.contains(delta.getX(), delta.getY())) {
                        constraint.invalidate();
                        break;
                    }
                }
                Point end = null;
                final AnchorPointBase endAnchor = handle.getEnd();
                if ((endAnchor instanceof PointDragHandle)
                        && (((PointDragHandle) endAnchor).hasTarget())) {
                    end = ((PointDragHandle) endAnchor).getSnapPoint(dx, dy);
                    final Point delta = offsetPoint(end, endAnchor.getPoint(), movableAxes);

                    //-- target coordinates out of range end the drag step
                    if (!this.dragBounds.contains(delta.getX(), delta.getY())) {
                        constraint.invalidate();
                        break;
                    }
                }
                if (start != null) {
                    if (end != null) {
                        //-- both anchors are moved together
                        switch (movableAxes) {
                            case 0: {
                                if (!this.isWithinTolerance(start.getY(), end.getY())) {
                                    constraint.invalidate();
                                    break handleLoop;
                                }
                                final Point startBase = startAnchor.getPoint();
                                final Point endBase = endAnchor.getPoint();
                                constraint.yRange.constrain((start.getY() - startBase.getY() + end.getY() - endBase.getY()) * 0.5);
                                if (!constraint.isValid()) {
                                    break handleLoop;
                                }
                                break;
                            }
                            case 1: {
                                if (!this.isWithinTolerance(start.getX(), end.getX())) {
                                    constraint.invalidate();
                                    break handleLoop;
                                }
                                final Point startBase = startAnchor.getPoint();
                                final Point endBase = endAnchor.getPoint();
                                constraint.xRange.constrain((start.getX() - startBase.getX() + end.getX() - endBase.getX()) * 0.5);
                                if (!constraint.isValid()) {
                                    break handleLoop;
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        continue;
                    }
                    final Point base = startAnchor.getPoint();
                    constraint.apply(start.getX() - base.getX(), start.getY() - base.getY(), movableAxes);
                    if (constraint.isValid()) continue;
                    break;
                }
                if (end == null) {
                    continue;
                }
                final Point basePoint = endAnchor.getPoint();
                constraint.apply(end.getX() - basePoint.getX(), end.getY() - basePoint.getY(), movableAxes);
                if (constraint.isValid()) continue;
                break;
            }
            if (!interrupted) {
                moved = constraint.isValid();
            }
            x = constraint.xRange.getValue();
            y = constraint.yRange.getValue();
        }
        if (moved) {
            this.moveHandles(x - pressPoint.x, y - pressPoint.y, this.handles);
            this.getGraph2D().updateViews();
        }
    }

    /**
     * Shifts the given point by the anchor's offset from the press location along the movable axis.
     */
    private Point offsetPoint(final Point point, final Point anchor, final byte orientation) {
        switch (orientation) {
            case 0:
                return new Point(point.getX(), point.getY() + pressPoint.y - anchor.getY());
            case 1:
                return new Point(point.getX() + pressPoint.x - anchor.getX(), point.getY());
            default:
                return point;
        }
    }

    /**
     * Determines whether two coordinates are very close to each other, based on the current zooming factor.
     * This tolerance is needed in order to avoid precision errors.
     */
    private boolean isWithinTolerance(final double a, final double b) {
        return Math.abs(a - b) * Math.max(1.0d, this.view.getZoom())
                <= .1d;
    }

    /**
     * Returns the movable axis of the given segment handle:
     * <code>1</code> if both anchors share the X coordinate,
     * <code>0</code> if both anchors share the Y coordinate,
     * <code>-1</code> otherwise.
     */
    private static byte classifyOrientation(final NodeHandle handle) {
        final AnchorPointBase start = handle.getStart();
        final AnchorPointBase end = handle.getEnd();
        final double diffX = start.getPoint().x
                - end.getPoint().x;
        final double diffY = start.getPoint().y
                - end.getPoint().y;
        if (diffX == 0 && (diffY != 0 || (start.isYFixed() != end.isYFixed()))) {
            return 1;
        } else if (diffY == 0 && (diffX != 0 || (start.isXFixed() != end.isXFixed()))) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Moves each member of the given collection of segment handles by the given offsets.
     */
    private void moveHandles(final double dx, final double dy, final List handles) {
        boolean stop = NodeRealizer.stopLoop;
        for (int i = 0; i < handles.size(); i++) {
            ((NodeHandle) (handles.get(i))).move(dx, dy);
            if (stop) break;
        }
    }

    /** Finishes the drag and cleans up the edited edge path. */
    public void mouseReleasedLeft(final double px, final double py) {
        final boolean stop = NodeRealizer.stopLoop;
        super.mouseReleasedLeft(px, py);
        moveSegments(px, py, !isSelectionEvent(lastReleaseEvent));

        if (getRecorder() != null && getRecordingEnabled()) {
            this.getRecorder().detach();
        }

        //-- notify about every moved bend
        final Collection all = this.collectBends(handles);
        for (final Iterator it = all.iterator(); it.hasNext();) {
            final Bend handle = (Bend) it.next();
            onHandleMoved(handle, handle.getX(), handle.getY());
            if (stop) return;
        }
        if (activeSegment != null) {
            // Coincident bends are always removed. Removing bends inside the end nodes is
            // optional.
            straightenPath(activeSegment);
            if (editingFlag) {
                updateEdgePath(activeSegment);
            }
            activeSegment = null;
        }
        this.handles.clear();

        this.setEditing(false);
        this.reactivateParent();
    }

    /** Invoked on the right mouse button release event. */
    public void mouseReleasedRight(final double px, final double py) {
        // A right button release ends the drag exactly as a left release does.
        mouseReleasedLeft(px, py);
    }

    /** Returns the coordinates of the given control path point; 0 is the source point. */
    private static Point getPathPoint(final EdgeRealizer edge, final int index) {
        final GraphView graph = (GraphView) (edge.getEdge().getGraph());
        if (index < 1) {
            return graph.getSourcePointAbs(edge.getEdge());
        } else if (index > edge.bendCount()) {
            return graph.getTargetPointAbs(edge.getEdge());
        } else {
            final Bend current = edge.getBend(index - 1);
            return new Point(current.getX(), current.getY());
        }
    }

    /**
     * Normalizes the edge path for given edge realizer so that it consists of
     * horizontal and vertical segments only, removing duplicate and short end segments.
     *
     * @return whether the path is taken to start with a horizontal segment.
     */
    public static boolean normalizePath(final EdgeRealizer edge) {
        boolean stop = NodeRealizer.stopLoop;
        if (edge.getMinBendCount() > 0 || edge.getEdge() == null || edge.getEdge().getGraph() == null) {
            return false;
        }
        //-- ensure that no NaN values for coords are inside the path
        removeNaNPoints(edge);

        // size counts path points: the bends plus the two end points.
        int size = removeRedundantBends(edge, edge.bendCount() + 2);
        if (edge.getEdge().isSelfLoop()) {
            // A self loop with no bends gets one bend at (p.x, q.y), which forms an L unless the
            // ends already share an axis. With one bend, the bend is moved and a second one is
            // appended, so the loop leaves and returns along perpendicular segments.
            if (size == 2) {
                final Point p = getPathPoint(edge, 0);
                final Point q = getPathPoint(edge, 1);
                if (samePoint(p, q)) {
                    return true;
                }
                if (p.x == q.x) {
                    return false;
                }
                if (p.y == q.y) {
                    return true;
                }
                edge.createBend(p.x, q.y);
                return false;
            }
            if (size == 3) {
                final Point p = getPathPoint(edge, 0);
                final Point q = getPathPoint(edge, 1);
                final Point s = getPathPoint(edge, 2);
                final double deltaX = q.x - p.x;
                final double deltaY = q.y - p.y;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    edge.getBend(0).moveTo(p.x, q.y);
                    edge.appendBend(s.x, q.y);
                    return false;
                }
                edge.getBend(0).moveTo(q.x, p.y);
                edge.appendBend(q.x, s.y);
                return true;
            }
        }

        //-- remove bends forming a too short segment at the end
        if (size > 2) {
            final Point q = getPathPoint(edge, size - 1);
            double dist = Point.distance(getPathPoint(edge, size - 2), q);
            // The target stays fixed, so q is not recomputed. Trailing bends closer than
            // MIN_SEGMENT_LENGTH to it are dropped, but at least two path points are always kept.
            while (dist < MIN_SEGMENT_LENGTH) {
                if (stop || size <= 2) {
                    break;
                }
                edge.removeBend(edge.lastBend());
                size--;
                dist = Point.distance(getPathPoint(edge, size - 2), q);
            }
        }
        //-- remove bends forming a too short segment at the start
        if (size > 2) {
            final Point p = getPathPoint(edge, 0);
            double dist = Point.distance(getPathPoint(edge, 1), p);
            while (dist < MIN_SEGMENT_LENGTH && size > 2) {
                edge.removeBend(edge.firstBend());
                size--;
                dist = Point.distance(getPathPoint(edge, 1), p);
                if (stop) break;
            }
        }
        //-- first line direction
        Point p = getPathPoint(edge, 0);
        Point q = getPathPoint(edge, 1);
        final Vector2D delta = new Vector2D(q, p);
        boolean horizontal = Math.abs(delta.getY()) > Math.abs(delta.getX());
        final boolean result = !horizontal;

        //-- align the first bend with the start point
        if (size > 2) {
            final Bend firstBend = edge.firstBend();
            if (horizontal) {
                firstBend.moveTo(p.x, firstBend.getY());
                if (stop) firstBend.moveTo(firstBend.getX(), p.y);
            } else {
                firstBend.moveTo(firstBend.getX(), p.y);
            }
            p = new Point(firstBend.getX(), firstBend.getY());
            horizontal = !horizontal;
        }

        //-- align the remaining bends, alternating the segment orientation
        Vector2D direction = null;
        boolean interrupted = false;
        // Each bend is moved to share one coordinate with its predecessor, and the shared
        // coordinate alternates from bend to bend. Consecutive segments therefore alternate
        // between horizontal and vertical.
        for (int i = 1; i < edge.bendCount(); i++) {
            final Bend current = edge.getBend(i);
            final Point currentPoint = new Point(current.getX(), current.getY());
            direction = new Vector2D(currentPoint, p);
            if (stop) {
                interrupted = true;
                break;
            }
            if (direction.getY() == 0.0 && horizontal || direction.getX() == 0.0 && !horizontal) {
                //-- remove the previous bend, it lies on the same line
                edge.removeBend(edge.getBend(i - 1));
                p = currentPoint;
                size--;
                i--;
            } else {
                if ((Math.abs(direction.getY()) > Math.abs(direction.getX())) != horizontal) {
                    //-- insert a bend to get a perpendicular segment
                    final Bend tmp = edge.insertBend(0.0, 0.0, current, 1);
                    i++;
                    size++;
                    if (horizontal) {
                        tmp.moveTo(p.x, current.getY());
                    } else {
                        tmp.moveTo(current.getX(), p.y);
                    }
                    p = new Point(current.getX(), current.getY());
                    horizontal = !horizontal;
                }
                if (horizontal) {
                    current.moveTo(p.x, current.getY());
                } else {
                    current.moveTo(current.getX(), p.y);
                }
                p = new Point(current.getX(), current.getY());
                horizontal = !horizontal;
            }
        }
        if (!interrupted) {
            p = getPathPoint(edge, size - 2);
            q = getPathPoint(edge, size - 1);
            direction = new Vector2D(q, p);
        }

        //-- the last segment lies on the line of the previous one
        if (direction.getY() == 0.0 && horizontal || direction.getX() == 0.0 && !horizontal && size > 2) {
            if (size == 3) {
                final Point prevPoint = getPathPoint(edge, size - 3);
                final Vector2D previous = new Vector2D(prevPoint, p);
                // A positive dot product means the last segment continues in the direction of the
                // previous one. A duplicate of p is appended instead of removing a bend.
                if (previous.getY() * direction.getY() + previous.getX() * direction.getX() > 0.0) {
                    edge.appendBend(p.getX(), p.getY());
                    return result;
                }
            }
            edge.removeBend(edge.lastBend());
            size--;
            p = getPathPoint(edge, size - 2);
            direction = new Vector2D(q, p);
        }

        //-- remove trailing bends forming a too short last segment
        double d = direction.length();
        while (d < MIN_SEGMENT_LENGTH && edge.bendCount() > 0 && !stop) {
            edge.removeBend(edge.lastBend());
            size--;
            p = getPathPoint(edge, size - 2);
            q = getPathPoint(edge, size - 1);
            direction = new Vector2D(q, p);
            d = direction.length();
            horizontal = !horizontal;
        }

        // An edge without bends whose ends differ on both axes gets two bends halfway between the
        // ends. Example: p(0,0), q(100,40) gives bends (0,20) and (100,20).
        if (edge.bendCount() == 0) {
            //-- no bends left: add two bends in the middle for a diagonal edge
            if ((p.x != q.x) && (p.y != q.y)) {
                if (Math.abs(direction.getX()) < Math.abs(direction.getY())) {
                    final double middleY = (p.y + q.y) * .5d;
                    edge.appendBend(p.x, middleY);
                    edge.appendBend(q.x, middleY);
                    return false;
                }
                final double middleX = (p.x + q.x) * .5d;
                edge.appendBend(middleX, p.y);
                edge.appendBend(middleX, q.y);
                return true;
            }
            return result;
        }

        //-- align the last bend with the end point
        if (direction.getX() != 0.0 && direction.getY() != 0.0) {
            if (!horizontal) {
                edge.lastBend().moveTo(p.x, q.getY());
                if (!stop) {
                    return result;
                }
            }
            edge.lastBend().moveTo(q.getX(), p.y);
        }
        return result;
    }

    /** Resets NaN end points to the origin and removes bends with NaN coordinates. */
    private static void removeNaNPoints(final EdgeRealizer edge) {
        boolean stop = NodeRealizer.stopLoop;
        final Point source = edge.getSource();
        if (Double.isNaN(source.getX()) || Double.isNaN(source.getY())) {
            edge.setSourcePoint(Point.ORIGIN);
        }
        if (edge.bendCount() > 0) {
            final BendCursor bc = edge.bends();
            while (bc.ok()) {
                final Bend bend = bc.bend();
                if (Double.isNaN(bend.getX()) || Double.isNaN(bend.getY())) {
                    edge.removeBend(bend);
                }
                bc.next();
                if (stop) break;
            }
        }
        final Point target = edge.getTarget();
        if (Double.isNaN(target.getX()) || Double.isNaN(target.getY())) {
            edge.setTargetPoint(Point.ORIGIN);
        }
    }

    /**
     * Removes bends that coincide with their preceding control point.
     *
     * @param pathLength the number of points on the edge's control path.
     * @return the size of reduced path
     */
    public static int removeRedundantBends(final EdgeRealizer edge, int pathLength) {
        boolean stop = NodeRealizer.stopLoop;
        if (edge.getMinBendCount() > 0 || edge.getEdge() == null || edge.getEdge().getGraph() == null) {
            return pathLength;
        }
        boolean interrupted = false;
        int index = 1;
        while (index < (pathLength - 1)) {
            final boolean redundant = samePoint(getPathPoint(edge, index), getPathPoint(edge, index - 1));
            if (stop) {
                interrupted = true;
                break;
            }
            if (redundant) {
                edge.removeBend(edge.getBend(index - 1));
                --pathLength;
                --index;
            }
            ++index;
        }
        if (!interrupted && (pathLength > 2) && samePoint(getPathPoint(edge, pathLength - 1), getPathPoint(edge, pathLength - 2))) {
            //-- the last bend coincides with the end point
            edge.removeBend(edge.getBend(pathLength - 3));
            --pathLength;
        }
        return pathLength;
    }

    /**
     * Hook invoked for each bend moved by a drag when the mouse is released.
     * This implementation does nothing.
     * @param handle the moved bend.
     * @param newx the X coordinate of the bend.
     * @param newy the Y coordinate of the bend.
     */
    protected void onHandleMoved(final Bend handle, final double newx, final double newy) {
    }

    /**
     * Removes bends that coincide with their neighbours from the given edge path.
     * @param edge the edge realizer to clean up
     */
    protected void straightenPath(final EdgeRealizer edge) {
        boolean stop = NodeRealizer.stopLoop;
        if (edge.getMinBendCount() > 0 || edge.getEdge() == null || edge.getEdge().getGraph() == null) {
            return;
        }
        int from = 1;
        if (stop) {
            if (edge.bendCount() > 0 && samePoint(getPathPoint(edge, 0), getPathPoint(edge, 1))) {
                from = samePoint(getPathPoint(edge, edge.bendCount()), getPathPoint(edge, edge.bendCount() + 1)) ? 1 : 0;
            }
        } else {
            //-- remove bends on the start point
            while (edge.bendCount() > 0 && samePoint(getPathPoint(edge, 0), getPathPoint(edge, 1))) {
                edge.removeBend(edge.firstBend());
            }
            //-- remove bends on the end point
            while (edge.bendCount() > 0 && samePoint(getPathPoint(edge, edge.bendCount()), getPathPoint(edge, edge.bendCount() + 1))) {
                edge.removeBend(edge.lastBend());
            }
        }
        //-- remove pairs of coinciding bends
        for (int i = from; i < edge.bendCount(); i++) {
            if (samePoint(getPathPoint(edge, i), getPathPoint(edge, i + 1))) {
                edge.removeBend(edge.getBend(i));
                edge.removeBend(edge.getBend(i - 1));
                --i;
            }
            if (stop) {
                break;
            }
        }
    }

    /**
     * Applies {@link #updateEdgePath(EdgeRealizer)} to the realizers of the given edges.
     * @param graph the graph of the edges
     * @param edges the edges to update
     */
    static void applyToEdges(final GraphView graph, final Collection edges) {
        final boolean stop = NodeRealizer.stopLoop;
        final Iterator it = edges.iterator();
        while (it.hasNext()) {
            updateEdgePath(graph.getEdgeRealizer((Edge) it.next()));
            if (stop) break;
        }
    }

    /**
     * Removes bends lying inside the source or target node, moving the edge's
     * end point onto each removed bend.
     */
    static void updateEdgePath(final EdgeRealizer edge) {
        final GraphView graph = edge.getGraph2D();

        if (edge.bendCount() <= 0
                || edge.getEdge() == null
                || edge.getEdge().getGraph() == null) {
            return;
        }
        final Edge e = edge.getEdge();

        //-- remove bends inside the source node
        final NodeRealizer first = edge.getSourceRealizer();
        while ((edge.bendCount() > edge.getMinBendCount())
                && (first.containsPoint(edge.firstBend().getX(), edge.firstBend().getY()))) {
            graph.setSourcePointAbs(e, edge.firstBend().toPoint());
            if (edge.removeBend(edge.firstBend()) == null) {
                break;
            }
        }
        //-- remove bends inside the target node
        final NodeRealizer second = edge.getTargetRealizer();
        do {
            if (edge.bendCount() <= edge.getMinBendCount()
                    || !second.containsPoint(edge.lastBend().getX(), edge.lastBend().getY())) {
                return;
            }
            graph.setTargetPointAbs(e, edge.lastBend().toPoint());
        } while (edge.removeBend(edge.lastBend()) != null);
    }

    /**
     * Coordinates are compared with Double.compare, so NaN matches NaN and 0.0 does not match
     * -0.0. Two references to the same point always match.
     */
    private static boolean samePoint(final Point a, final Point b) {
        return a == b ||
                (Double.compare(a.getX(), b.getX()) == 0
                && Double.compare(a.getY(), b.getY()) == 0);
    }

    static GraphListener pressHandlerOf(final OrthogonalEdgeEditMode mode) {
        return mode.pressHandler;
    }

    static GraphListener setPressHandler(final OrthogonalEdgeEditMode mode, final GraphListener listener) {
        mode.pressHandler = listener;
        return listener;
    }

    static DragBounds dragBoundsOf(final OrthogonalEdgeEditMode mode) {
        return mode.dragBounds;
    }

    static EdgeRealizer activeSegmentOf(final OrthogonalEdgeEditMode mode) {
        return mode.activeSegment;
    }

    static void resetStateOf(final OrthogonalEdgeEditMode mode) {
        mode.resetState();
    }

    static Point pressPointOf(final OrthogonalEdgeEditMode mode) {
        return mode.pressPoint;
    }
}
