/*
 * Places node and edge labels by a free offset and turns a placed box back into that offset. For a
 * non-null parameter, computeLocation and createModelParameter undo each other. Edge offsets are
 * measured from the first point of the absolute path that path builds.
 */
package app.graph;

import app.geom.Location;
import app.geom.Point;
import app.geom.Position;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Default label model. Its parameter is the offset of the label's top-left corner from the node's
 * top-left corner, or from the edge's source end point. A null parameter centres the label in the
 * node, or on the middle of the edge's path.
 */
public class FreeLabelModel implements NodeLabelModel, EdgeLabelModel {
  public static final FreeLabelModel INSTANCE = new FreeLabelModel();

  public Location computeLocation(Position size, NodeLayout node, Object parameter) {
    if (parameter == null) {
      // Centring example: a node at (10,20) sized 100x50 with a 40x10 label gives top-left
      // (40,40).
      return new Location(new Point(node.getX() + (node.getWidth() - size.getWidth()) / 2,
          node.getY() + (node.getHeight() - size.getHeight()) / 2), size.getWidth(), size.getHeight());
    }
    Point offset = (Point) parameter;
    return new Location(new Point(node.getX() + offset.x, node.getY() + offset.y), size.getWidth(), size.getHeight());
  }

  public Object createModelParameter(Location box, NodeLayout node) {
    return new Point(box.getPoint().x - node.getX(), box.getPoint().y - node.getY());
  }

  public Location computeLocation(Position size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    Point[] path = path(edge, source, target);
    Point at;
    if (parameter == null) {
      // i picks the middle segment: 2 points give i=0, 3 points give i=1 (from the bend to the
      // target), 4 points give i=1 (the middle one).
      int i = (path.length - 1) / 2;
      // The label is centred on that segment's midpoint: path (0,0),(100,0) with a 20x10 label
      // gives (40,-5).
      at = new Point((path[i].x + path[i + 1].x - size.getWidth()) / 2, (path[i].y + path[i + 1].y - size.getHeight()) / 2);
    } else {
      Point offset = (Point) parameter;
      at = new Point(path[0].x + offset.x, path[0].y + offset.y);
    }
    return new Location(at, size.getWidth(), size.getHeight());
  }

  public Object createModelParameter(Location box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    Point start = path(edge, source, target)[0];
    return new Point(box.getPoint().x - start.x, box.getPoint().y - start.y);
  }

  /**
   * The absolute path: source end, bends, target end. A missing node counts as centred at 0, 0.
   */
  public static Point[] path(EdgeLayout edge, NodeLayout source, NodeLayout target) {
    // There are always at least two points, the two ends, even with no bends.
    Point[] points = new Point[edge.bendCount() + 2];
    points[0] = end(source, edge.getSource());
    for (int i = 0; i < edge.bendCount(); i++) {
      points[i + 1] = edge.getPoint(i);
    }
    points[points.length - 1] = end(target, edge.getTarget());
    return points;
  }

  private static Point end(NodeLayout node, Point offset) {
    if (node == null) {
      // Without a node, the edge's own offset object is returned as the absolute point.
      return offset;
    }
    return new Point(node.getX() + node.getWidth() / 2 + offset.x, node.getY() + node.getHeight() / 2 + offset.y);
  }
}
