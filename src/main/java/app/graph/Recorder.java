/*
 * Collects horizontal and vertical snap lines when a drag begins, then on each pointer move shifts
 * the pointer so that the nearest movable segment handle lands on the closest line within reach,
 * and remembers that line for painting. Calls go in this order: attach to a canvas, initialize at
 * the press, addHandle and addElement as needed, adjust on every move, then reset or detach. Lines
 * taken from the graph all have weight 0, so only record elements with higher weights can win
 * ties.
 */
package app.graph;

import app.base.DataProvider;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.geom.Point;
import app.graph.hierarchy.HierarchyManager;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Snaps a segment drag: a dragged segment that comes within SNAP_DISTANCE screen pixels of a
 * recorded line (through node centres, ports, labels, edge ends or bends that stay put, and the
 * lines of its record elements) is moved onto it, and the line is painted while it holds.
 */
public class Recorder implements BoundedPaintable {
  static final double SNAP_DISTANCE = 5;

  private LabelEditor view;
  private GraphView graph;
  private boolean recordBends = true;
  private boolean recordNodes = true;
  private boolean recordPorts = true;
  private boolean recordEdges = true;
  private boolean recordLabels = true;
  private boolean recordGroups = true;
  private Point press;
  /**
   * Points of the dragged anchors; lines through them are skipped because they move with the drag.
   */
  private final Set<Point> moving = new HashSet<>();
  private final List<NodeHandle> handles = new ArrayList<>();
  /**
   * Each entry is {1 for vertical or 0 for horizontal, the x or y coordinate, the weight}.
   */
  private final List<double[]> lines = new ArrayList<>();
  /**
   * NaN means no line is shown on that axis.
   */
  private double snapX = Double.NaN;
  private double snapY = Double.NaN;

  public Recorder(LabelEditor view) {
    this.view = view;
  }

  public void setRecordBends(boolean record) {
    recordBends = record;
  }

  public void setRecordNodes(boolean record) {
    recordNodes = record;
  }

  public void setRecordPorts(boolean record) {
    recordPorts = record;
  }

  public void setRecordEdges(boolean record) {
    recordEdges = record;
  }

  public void setRecordLabels(boolean record) {
    recordLabels = record;
  }

  public void setRecordGroups(boolean record) {
    recordGroups = record;
  }

  /** Shows the snap lines on the canvas's graph; attaching twice changes nothing. */
  public void attach(LabelEditor view) {
    // Detaching first removes this recorder from any previous graph and clears the shown lines, so
    // it is never registered twice.
    detach();
    this.view = view;
    graph = view.getGraph();
    graph.addDrawable(this);
  }

  public void detach() {
    if (graph != null) {
      graph.removeDrawable(this);
      graph = null;
    }
    reset();
  }

  /**
   * Starts a drag at press: the nodes in movingNodes, the anchors' points and the nodes the provider
   * gives Boolean.TRUE for move; everything else the record flags name gives snap lines.
   */
  public void initialize(Point press, Collection movingNodes, Collection bendAnchors, Collection portAnchors, DataProvider movesWithDrag) {
    this.press = press;
    moving.clear();
    handles.clear();
    // Everything from an earlier drag is discarded, handles included, so they must be added again
    // after each initialize.
    lines.clear();
    for (Iterator it = bendAnchors.iterator(); it.hasNext();) {
      moving.add(((AnchorPointBase) it.next()).getPoint());
    }
    for (Iterator it = portAnchors.iterator(); it.hasNext();) {
      moving.add(((AnchorPointBase) it.next()).getPoint());
    }
    GraphView g = view.getGraph();
    HierarchyManager hierarchy = g.getHierarchyManager();
    for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      Node node = nc.node();
      if (movingNodes.contains(node) || Boolean.TRUE.equals(movesWithDrag.get(node))) {
        continue;
      }
      NodeRealizer nr = g.getNodeRealizer(node);
      // Group nodes follow recordGroups and other nodes follow recordNodes; with no hierarchy
      // manager, every node counts as a plain node.
      boolean group = hierarchy != null && hierarchy.isGroupNode(node);
      if (group ? recordGroups : recordNodes) {
        addLines(new Point(nr.getCenterX(), nr.getCenterY()), 0);
      }
      for (int i = 0; recordLabels && i < nr.labelCount(); i++) {
        addLines(new Point(nr.getLabel(i).getBoundingBox().getCenterX(), nr.getLabel(i).getBoundingBox().getCenterY()), 0);
      }
      for (Iterator ports = nr.ports(); recordPorts && ports.hasNext();) {
        addLines(((Port) ports.next()).getLocation(), 0);
      }
    }
    for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
      Point[] path = g.getEdgeRealizer(ec.edge()).getPathPoints();
      for (int i = 0; i < path.length; i++) {
        // The first and last path points are the edge's ends and follow recordEdges; the inner
        // points follow recordBends.
        boolean end = i == 0 || i == path.length - 1;
        if (end ? recordEdges : recordBends) {
          addLines(path[i], 0);
        }
      }
    }
  }

  /** Snaps the moves of this segment handle. */
  public void addHandle(NodeHandle handle) {
    handles.add(handle);
  }

  public void addElement(RecordElement element) {
    element.addLines(this);
  }

  /** Adds a vertical line at x (vertical) or a horizontal one at y; on a tie the heavier line wins. */
  void addLine(boolean vertical, double value, double weight) {
    lines.add(new double[] {vertical ? 1 : 0, value, weight});
  }

  /** Adds the lines through p unless p moves in this drag. */
  void addLines(Point p, double weight) {
    if (!moving.contains(p)) {
      addLine(true, p.x, weight);
      addLine(false, p.y, weight);
    }
  }

  /** The pointer moved so that the nearest dragged segment lies on the nearest line in reach. */
  public Point adjust(Point p) {
    // The snap distance is in screen pixels, so it is divided by the zoom: at zoom 2 it reaches
    // 2.5 graph units.
    double reach = SNAP_DISTANCE / (view != null ? view.getZoom() : 1);
    // The slots hold the distance so far, the shift to apply, the line's coordinate and its
    // weight; the starting weight of -1 lets a weight-0 line exactly at the reach still win.
    double[] bestX = {reach, 0, Double.NaN, -1};
    double[] bestY = {reach, 0, Double.NaN, -1};
    for (NodeHandle handle : handles) {
      Point s = handle.getStart().getPoint();
      Point e = handle.getEnd().getPoint();
      // A vertical segment can only meet vertical lines, and only when both end anchors have flag
      // bit 1; bit 2 plays the same part for horizontal segments.
      boolean movesX = s.x == e.x && (handle.getStart().flags & handle.getEnd().flags & 1) != 0;
      boolean movesY = s.y == e.y && (handle.getStart().flags & handle.getEnd().flags & 2) != 0;
      for (double[] line : lines) {
        boolean vertical = line[0] == 1;
        if (vertical ? movesX : movesY) {
          // Where the segment would be after the drag: a start x of 100, press x of 50 and pointer
          // x of 53 give 103, and a line at 105 is 2 away and shifts the pointer to 55.
          double at = vertical ? s.x + p.x - press.x : s.y + p.y - press.y;
          double[] best = vertical ? bestX : bestY;
          double d = Math.abs(line[1] - at);
          if (d < best[0] || d == best[0] && line[2] > best[3]) {
            best[0] = d;
            best[1] = line[1] - at;
            best[2] = line[1];
            best[3] = line[2];
          }
        }
      }
    }
    // Without a line in reach, both stay NaN and the shift is 0, so the pointer comes back
    // unchanged and nothing is painted.
    snapX = bestX[2];
    snapY = bestY[2];
    return new Point(p.x + bestX[1], p.y + bestY[1]);
  }

  /** Drops the current snap lines. */
  public void reset() {
    // Only the shown lines are cleared; the recorded lines and handles stay until the next
    // initialize.
    snapX = Double.NaN;
    snapY = Double.NaN;
  }

  public void paint(Graphics2D gfx) {
    Rectangle r = getBounds();
    gfx.setColor(Color.GRAY);
    if (!Double.isNaN(snapX)) {
      gfx.draw(new Line2D.Double(snapX, r.y, snapX, r.getMaxY()));
    }
    if (!Double.isNaN(snapY)) {
      gfx.draw(new Line2D.Double(r.x, snapY, r.getMaxX(), snapY));
    }
  }

  /** The graph's bounds, where the snap lines are drawn. */
  public Rectangle getBounds() {
    // When detached, an empty rectangle is returned.
    return graph != null ? graph.getBounds2() : new Rectangle();
  }
}
