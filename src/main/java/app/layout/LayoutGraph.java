/*
 * Stores geometry on top of the base Graph: subclasses supply each node's box (top-left corner
 * plus size), each edge's layout of end offsets and bends, and the labels, and the concrete
 * methods here derive everything else from those getters. Node centres are the box corner plus
 * half the size, and edge ends are kept as offsets from the centres of their end nodes, so an
 * absolute end point is centre plus offset. Bend lists and bounds are built new on each call, so
 * changing them does not change the layout; writing goes through the abstract setters.
 */
package app.layout;

import app.base.CellList;
import app.base.Edge;
import app.base.Graph;
import app.base.ItemCursor;
import app.base.ItemMap;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.graph.FreeLabelModel;

/**
 * Graph whose nodes and edges have geometry: node boxes, edge paths and labels.
 */
public abstract class LayoutGraph extends Graph {
  protected LayoutGraph() {
  }

  protected LayoutGraph(Graph source, ItemCursor nodes) {
    super(source, nodes);
  }

  public abstract NodeLayout getNodeGraphics(Node node);

  public abstract EdgeLayout getEdgeGraphics(Edge edge);

  public abstract NodeLabelLayout[] getNodeLabels(Node node);

  public abstract EdgeLabelLayout[] getEdgeLabels(Edge edge);

  public abstract Node getNodeOfLabel(NodeLabelLayout label);

  public abstract Edge getEdgeOfLabel(EdgeLabelLayout label);

  /** Centre x of the node. */
  public double getNodeX(Node node) {
    // Example: a box at x = 10 with width 30 gives a centre x of 25.
    NodeLayout box = getNodeGraphics(node);
    return box.getX() + box.getWidth() / 2;
  }

  /** Centre y of the node. */
  public double getNodeY(Node node) {
    NodeLayout box = getNodeGraphics(node);
    return box.getY() + box.getHeight() / 2;
  }

  public double getNodeWidth(Node node) {
    return getNodeGraphics(node).getWidth();
  }

  public double getNodeHeight(Node node) {
    return getNodeGraphics(node).getHeight();
  }

  public double getNodeMinX(Node node) {
    return getNodeGraphics(node).getX();
  }

  public double getNodeMinY(Node node) {
    return getNodeGraphics(node).getY();
  }

  /** Places the node by its centre. */
  public abstract void setNodeLocation(Node node, double x, double y);

  public abstract void setNodeSize(Node node, double width, double height);

  /** Places the node by its top-left corner. */
  public abstract void setNodeOffset(Node node, double x, double y);

  /** Sets the source end offset from the source node's centre. */
  public abstract void setSourcePointRel(Edge edge, Point offset);

  /** Sets the target end offset from the target node's centre. */
  public abstract void setTargetPointRel(Edge edge, Point offset);

  public Point getCenter(Node node) {
    return new Point(getNodeX(node), getNodeY(node));
  }

  /**
   * A new Rect on each call, built from the box's top-left corner and size as they are, not from
   * the centre.
   */
  public Rect getBounds(Node node) {
    NodeLayout box = getNodeGraphics(node);
    return new Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
  }

  /** The bends of the edge, from source to target. */
  public CellList getPoints(Edge edge) {
    EdgeLayout path = getEdgeGraphics(edge);
    // Only the bends go into the list; the two end points do not, so an edge without bends gives
    // an empty list.
    CellList points = new CellList();
    for (int i = 0; i < path.bendCount(); i++) {
      points.add(path.getPoint(i));
    }
    return points;
  }

  /** Replaces the bends of the edge by the given points, from source to target. */
  public abstract void setPoints(Edge edge, CellList points);

  /** Absolute source end point: the source centre plus the edge's source offset. */
  public Point getSourcePointAbs(Edge edge) {
    Point offset = getEdgeGraphics(edge).getSource();
    // Example: a source centre at (50, 40) with offset (-10, 0) gives (40, 40).
    return new Point(getNodeX(edge.source()) + offset.x, getNodeY(edge.source()) + offset.y);
  }

  /** Absolute target end point: the target centre plus the edge's target offset. */
  public Point getTargetPointAbs(Edge edge) {
    Point offset = getEdgeGraphics(edge).getTarget();
    return new Point(getNodeX(edge.target()) + offset.x, getNodeY(edge.target()) + offset.y);
  }

  /** The edge's port point: its target end offset, relative to the target centre. */
  public Point getEdgePoint(Edge edge) {
    // Unlike getTargetPointAbs, the offset is returned as stored, without the target centre added.
    return getEdgeGraphics(edge).getTarget();
  }

  /** The full path of the edge: source end, bends, target end. */
  public Path getPath(Edge edge) {
    return new Path(FreeLabelModel.path(getEdgeGraphics(edge), getNodeGraphics(edge.source()), getNodeGraphics(edge.target())));
  }

  /** Creates a map holding a value per node of this graph. */
  public NodeMap createNodeMap() {
    // Each call gives a new, empty map.
    return new ItemMap();
  }

  /** Takes back a map made by createNodeMap(): its values for the nodes of this graph are released. */
  public void disposeNodeMap(NodeMap map) {
    // Only the entries of nodes now in the graph are set to null; values stored under other keys
    // stay.
    for (NodeCursor nodes = nodes(); nodes.ok(); nodes.next()) {
      map.set(nodes.node(), null);
    }
  }
}
