/*
 * Keeps one edge's geometry and look, and paints it. End offsets are relative to the node centres.
 * getPathPoints turns offsets and bends into absolute points through calculatePath and caches the
 * result, which is why setEdge, the end-point setters and bendsChanged call invalidatePath. Bend
 * edits go through a BendHandler, by default one shared NodeCreator. Hit tests, bounds and
 * painting all read the cached path, and the end node realizers it is built from come from the
 * edge's GraphView.
 */
package app.graph;

import app.base.Edge;
import app.geom.Point;
import app.layout.EdgeLayout;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Draws one edge and holds its path (end offsets from the node centres and bends), labels, end
 * decorations, ports, selection and type.
 */
public abstract class EdgeRealizer implements EdgeLayout {
  /** Distance within which a point hits a segment. */
  static final double HIT_DISTANCE = 3;
  /**
   * Static, so every realizer shares one handler unless a subclass overrides getBendHandler.
   */
  private static final BendHandler DEFAULT_BEND_HANDLER = new NodeCreator();

  private Edge edge;
  private Point sourcePoint = Point.ORIGIN;
  private Point targetPoint = Point.ORIGIN;
  private final BendListBuilder bendList = new BendListBuilder();
  private final ArrayList<EdgeLabelItem> labels = new ArrayList<>();
  private EdgeRealizerState sourceState = EdgeRealizerState.NONE;
  private EdgeRealizerState targetState = EdgeRealizerState.NONE;
  private Color lineColor = Color.BLACK;
  private Color fillColor = Color.BLACK;
  private Style style = Style.DEFAULT;
  private boolean reversedPathRendering;
  private boolean selected;
  private byte type;
  /**
   * Cache filled by calculatePath; null means stale, and the next getPathPoints refills it.
   */
  private Point[] path;
  /**
   * Package-visible; edgeUnlinked releases both ports, and the copy constructor leaves them null.
   */
  Port sourcePortItem;
  Port targetPortItem;
  private boolean visible = true;

  protected EdgeRealizer() {
  }

  /**
   * Copies end offsets, bends, labels, decorations, colour and type; the copy is bound to no edge,
   * unselected and attached to no port.
   */
  protected EdgeRealizer(EdgeRealizer source) {
    this.sourcePoint = source.sourcePoint;
    this.targetPoint = source.targetPoint;
    // Bends are rebuilt with this realizer as their owner instead of being shared with the source;
    // labels likewise get fresh copies, which addLabel binds here.
    for (Object bend : source.bendList) {
      bendList.add(new Bend(this, ((Bend) bend).getX(), ((Bend) bend).getY()));
    }
    for (EdgeLabelItem label : source.labels) {
      addLabel(new EdgeLabelItem(label));
    }
    this.sourceState = source.sourceState;
    this.targetState = source.targetState;
    this.lineColor = source.lineColor;
    this.fillColor = source.fillColor;
    this.style = source.style;
    this.reversedPathRendering = source.reversedPathRendering;
    this.type = source.type;
  }

  public abstract EdgeRealizer createCopy();

  public Edge getEdge() {
    return edge;
  }

  public void setEdge(Edge edge) {
    this.edge = edge;
    // The path depends on the edge's end nodes, so the cached path is dropped.
    invalidatePath();
  }

  /**
   * Called when the edge has left its graph: the edge's ports are released.
   */
  public void edgeUnlinked() {
    sourcePortItem = null;
    targetPortItem = null;
  }

  void fireSelectionEvent(Object subject) {
    // Events are dropped when the edge is in no GraphView.
    if (getGraph2D() != null) {
      getGraph2D().fireSelectionEvent(subject);
    }
  }

  /** The realizer of the source node, or null when the edge is not in a GraphView. */
  public NodeRealizer getSourceRealizer() {
    return getGraph2D() == null ? null : getGraph2D().getNodeRealizer(edge.source());
  }

  /** The realizer of the target node, or null when the edge is not in a GraphView. */
  public NodeRealizer getTargetRealizer() {
    return getGraph2D() == null ? null : getGraph2D().getNodeRealizer(edge.target());
  }

  /** The graph of the edge, or null when the edge is not in a GraphView. */
  public GraphView getGraph2D() {
    return edge != null && edge.getGraph() instanceof GraphView ? (GraphView) edge.getGraph() : null;
  }

  /** The source end as a port object that reads and moves this realizer's source offset. */
  public NodePort getSourcePort() {
    // Returns a new port object on each call; it reads and moves this realizer's offset instead of
    // holding its own.
    return new NodePort(this, true);
  }

  public NodePort getTargetPort() {
    return new NodePort(this, false);
  }

  /** Puts the source end where the port gives it. */
  public void setSourcePort(NodePort port) {
    // Copies the port's offset, and setSourcePoint then invalidates the path.
    setSourcePoint(port.getOffset());
  }

  public void setTargetPort(NodePort port) {
    setTargetPoint(port.getOffset());
  }

  /** Source end offset from the source node's centre. */
  public Point getSource() {
    return sourcePoint;
  }

  /** Target end offset from the target node's centre. */
  public Point getTarget() {
    return targetPoint;
  }

  public void setSourcePoint(Point point) {
    this.sourcePoint = point;
    invalidatePath();
  }

  public void setTargetPoint(Point point) {
    this.targetPoint = point;
    invalidatePath();
  }

  public EdgeRealizerState getSourceState() {
    return sourceState;
  }

  public void setSourceState(EdgeRealizerState state) {
    this.sourceState = state;
  }

  public EdgeRealizerState getTargetState() {
    return targetState;
  }

  public void setTargetState(EdgeRealizerState state) {
    this.targetState = state;
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor(Color lineColor) {
    this.lineColor = lineColor;
  }

  /** Colour that fills the end decorations. */
  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(Color fillColor) {
    this.fillColor = fillColor;
  }

  public Style getStyle() {
    return style;
  }

  public void setStyle(Style style) {
    this.style = style;
  }

  /** Whether the path is drawn from target to source. */
  public boolean isReversedPathRendering() {
    return reversedPathRendering;
  }

  public void setReversedPathRendering(boolean reversed) {
    this.reversedPathRendering = reversed;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Changes the flag and tells the selection listeners of the edge's graph.
   */
  public void setSelected(boolean selected) {
    // Fires only on a real change, with the edge as the subject.
    if (this.selected != selected) {
      this.selected = selected;
      fireSelectionEvent(edge);
    }
  }

  /** Whether the edge is shown; a hidden edge is not hit. */
  public boolean isHittable() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public byte getType() {
    return type;
  }

  public void setType(byte type) {
    this.type = type;
  }

  /** The bend handler that changes the bend list. */
  protected BendHandler getBendHandler() {
    return DEFAULT_BEND_HANDLER;
  }

  BendListBuilder getBendList() {
    return bendList;
  }

  public int bendCount() {
    return bendList.size();
  }

  /** The fewest bends this kind of edge needs; none for the kinds here, which all draw a path without bends. */
  public int getMinBendCount() {
    return 0;
  }

  public Bend getBend(int index) {
    return (Bend) bendList.elementAt(index);
  }

  public Bend firstBend() {
    return (Bend) bendList.first();
  }

  public Bend lastBend() {
    return (Bend) bendList.last();
  }

  public Point getPoint(int index) {
    return getBend(index).toPoint();
  }

  public BendCursor bends() {
    return bendList.bends();
  }

  public void clearBends() {
    bendList.clear();
    bendsChanged();
  }

  /**
   * Inserts a new bend at (x, y) before ref for dir 1 or after it for dir 0.
   */
  public Bend insertBend(double x, double y, Bend ref, int dir) {
    // The handler takes the opposite code: dir 1 becomes 0 and every other dir becomes 1, so any
    // value but 1 means after.
    return getBendHandler().createNode(this, bendList, x, y, ref, dir == 1 ? 0 : 1);
  }

  /**
   * Inserts the bend before ref for dir 1 or after it for dir 0.
   */
  public void insertBend(Bend bend, Bend ref, int dir) {
    getBendHandler().insertNode(this, bendList, bend, ref, dir == 1 ? 0 : 1);
  }

  /** Adds a bend at (x, y) after the last one. */
  public Bend appendBend(double x, double y) {
    // Passes handler code 1, the same "after" code that insertBend uses for dir 0.
    return getBendHandler().createNode(this, bendList, x, y, lastBend(), 1);
  }

  /**
   * Adds a bend at (x, y): first when the point lies on the source segment, else last.
   */
  public Bend createBend(double x, double y) {
    Bend bend = new Bend(this, x, y);
    // The segment is found on the path before the bend is added. Example: with no bends, segment 0
    // runs from the source end to the target end, so a point on it becomes the first bend; a point
    // off every segment gives -1 and is appended.
    if (getSegmentIndex(x, y) == 0) {
      bendList.insertBefore(bend, bendList.firstCell());
    } else {
      bendList.add(bend);
    }
    bendsChanged();
    return bend;
  }

  /**
   * Removes a bend of this edge and returns it; returns null for a bend that is not one of its own.
   */
  public Bend removeBend(Bend bend) {
    // Keeps bends of another realizer away from the handler.
    if (bendList.findCell(bend) == null) {
      return null;
    }
    return getBendHandler().removeNode(this, bendList, bend);
  }

  public void bendsChanged() {
    invalidatePath();
  }

  public void invalidatePath() {
    path = null;
  }

  /**
   * The absolute path: source end, bends, target end.
   */
  public Point[] getPathPoints() {
    if (path == null) {
      path = calculatePath();
    }
    // Returns a clone, so callers such as paint may overwrite the ends in their copy without
    // touching the cache.
    return path.clone();
  }

  /** Computes the path that getPathPoints caches. */
  protected Point[] calculatePath() {
    return FreeLabelModel.path(this, getSourceRealizer(), getTargetRealizer());
  }

  /**
   * The 0-based index of the segment that (x, y) lies on: 0 is source end to first bend, bendCount()
   * is last bend to target end; -1 when no segment is within the hit distance.
   */
  public int getSegmentIndex(double x, double y) {
    Point[] points = getPathPoints();
    for (int i = 0; i + 1 < points.length; i++) {
      // The first segment within the distance wins. Example: with path (0, 0), (10, 0), (10, 10),
      // the point (10, 1) lies within 3 of both segments, and 0 is returned.
      if (Line2D.ptSegDist(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, x, y) <= HIT_DISTANCE) {
        return i;
      }
    }
    return -1;
  }

  /** True when a segment of the path or a label meets the rectangle. */
  public boolean intersects(Rectangle2D rect) {
    Point[] points = getPathPoints();
    for (int i = 0; i + 1 < points.length; i++) {
      if (rect.intersectsLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y)) {
        return true;
      }
    }
    for (EdgeLabelItem label : labels) {
      if (label.getBoundingBox().intersects(rect)) {
        return true;
      }
    }
    return false;
  }

  /** Adds this edge to the edges collected by the render hint. */
  public void registerWith(RenderHint hint) {
    hint.register(this);
  }

  public boolean containsPoint(double x, double y) {
    return getSegmentIndex(x, y) >= 0;
  }

  public int labelCount() {
    return labels.size();
  }

  public EdgeLabelItem getLabel(int index) {
    return labels.get(index);
  }

  public EdgeLabelItem getLabel() {
    if (labels.isEmpty()) {
      // This getter has a side effect: it adds an empty label when there is none, which
      // getLabelText does not do.
      addLabel(new EdgeLabelItem());
    }
    return labels.get(0);
  }

  public void addLabel(EdgeLabelItem label) {
    // There is no duplicate check; a label added twice is listed twice.
    label.owner = this;
    labels.add(label);
  }

  /** Removes the label; it still refers to this realizer, so it can be added back. */
  public void removeLabel(int index) {
    labels.remove(index);
  }

  public void removeLabel(EdgeLabelItem label) {
    labels.remove(label);
  }

  /** Sets the text of the first label, creating it if needed. */
  public void setLabelText(String text) {
    getLabel().setText(text);
  }

  public String getLabelText() {
    return labels.isEmpty() ? "" : labels.get(0).getText();
  }

  /**
   * Grows r to include what the edge paints: the path stroked at least 1 wide with square caps (so
   * the box is never flat), the end decorations (they reach less than 13 from an end) and the
   * labels. An r with negative width or height counts as empty.
   */
  public void unionBounds(Rectangle2D r) {
    // Selection adds 2 to the width, matching the thicker stroke that paint uses.
    float width = Math.max(1, style.getLineWidth() + (selected ? 2 : 0));
    Rectangle2D line = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER)
        .createStrokedShape(createPath(getPathPoints())).getBounds2D();
    // The reach of 13 applies when either end has a decoration; with NONE on both ends the line
    // bounds stand alone. Example: a horizontal path from (0, 0) to (100, 0) with width 1 strokes
    // to about x -0.5 to 100.5 and y -0.5 to 0.5, and a decoration widens that by 13 on every
    // side.
    double reach = sourceState == EdgeRealizerState.NONE && targetState == EdgeRealizerState.NONE ? 0 : 13;
    NodeRealizer.union(r, new Rectangle2D.Double(line.getX() - reach, line.getY() - reach,
        line.getWidth() + 2 * reach, line.getHeight() + 2 * reach));
    for (EdgeLabelItem label : labels) {
      NodeRealizer.union(r, label.getBoundingBox());
    }
  }

  /**
   * Paints the path from border to border of the end nodes (thicker when selected), the end
   * decorations and the labels; a hidden edge paints nothing.
   */
  public void paint(Graphics2D g) {
    if (!visible) {
      return;
    }
    // The path needs at least two points, since points[1] and points[last - 1] are read.
    Point[] points = getPathPoints();
    int last = points.length - 1;
    Point start = clip(getSourceRealizer(), points[0], points[1]);
    Point end = clip(getTargetRealizer(), points[last], points[last - 1]);
    // Only this copy gets the clipped ends; the cached path keeps the unclipped ones.
    points[0] = start;
    points[last] = end;
    if (reversedPathRendering) {
      // Arrays.asList is backed by the array, so this reverses points in place; only the drawn
      // line is reversed, not where the decorations go.
      java.util.Collections.reverse(java.util.Arrays.asList(points));
    }
    g.setColor(lineColor);
    g.setStroke(style.createStroke(selected ? 2 : 0));
    g.draw(createPath(points));
    // Reset to width 1 so the decorations are outlined thin whatever the edge style.
    g.setStroke(new BasicStroke(1));
    Point[] path = getPathPoints();
    // Each decoration sits at the clipped end and is aimed by the unclipped neighbour from the
    // cached path; with only two points, that neighbour is the other end.
    sourceState.paint(g, start.x, start.y, path[1].x, path[1].y, lineColor, fillColor);
    targetState.paint(g, end.x, end.y, path[last - 1].x, path[last - 1].y, lineColor, fillColor);
    for (EdgeLabelItem label : labels) {
      label.paint(g);
    }
  }

  /** Paints the quick form: the plain polyline in the line colour, then the labels. */
  public void paintSloppy(Graphics2D g) {
    g.setColor(lineColor);
    // Uses the unclipped path and keeps the current stroke, so the ends reach into the nodes.
    g.draw(polyline(getPathPoints()));
    for (EdgeLabelItem label : labels) {
      label.paint(g);
    }
  }

  /**
   * The drawn path through the points (ends clipped at the node borders): straight segments here;
   * the other edge kinds draw curves.
   */
  protected Path2D createPath(Point[] points) {
    return polyline(points);
  }

  private static Path2D polyline(Point[] points) {
    Path2D.Double line = new Path2D.Double();
    line.moveTo(points[0].x, points[0].y);
    for (int i = 1; i < points.length; i++) {
      line.lineTo(points[i].x, points[i].y);
    }
    return line;
  }

  /**
   * Where the segment from inside (in the node) to toward leaves the node's border; inside itself
   * when there is no node or the segment does not leave it.
   */
  private static Point clip(NodeRealizer node, Point inside, Point toward) {
    Point2D.Double cross = new Point2D.Double();
    // Three cases keep the unclipped point: no node realizer, an end not inside the node, or no
    // crossing found. Otherwise the method returns the crossing that findIntersection wrote into
    // cross.
    if (node == null || !node.containsPoint(inside.x, inside.y)
        || !node.findIntersection(inside.x, inside.y, toward.x, toward.y, cross)) {
      return inside;
    }
    return new Point(cross.x, cross.y);
  }
}
