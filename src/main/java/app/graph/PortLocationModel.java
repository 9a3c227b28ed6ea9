/*
 * Stateless model, shared through INSTANCE, that converts between absolute points and
 * centre-relative Port.Offset values for a port's owner node.
 */
package app.graph;

import app.geom.Point;
import app.util.Coordinate;

/**
 * Places ports at an offset from their node's centre, inside the node's box.
 */
public class PortLocationModel {
  static final PortLocationModel INSTANCE = new PortLocationModel();

  /** The parameter that puts a port of the node ref at p, moved into the node's box. */
  public TransformSource createSource(Object ref, Point p) {
    NodeRealizer node = (NodeRealizer) ref;
    // Clamps into the node box first: a node at x 0 with width 40 (centre 20) maps p.x 50 to 40,
    // which is an offset of 20.
    double x = Math.max(node.getX(), Math.min(node.getX() + node.getWidth(), p.x));
    double y = Math.max(node.getY(), Math.min(node.getY() + node.getHeight(), p.y));
    return new Port.Offset(x - node.getCenterX(), y - node.getCenterY());
  }

  /** The absolute point where the parameter puts the port. */
  public Point snap(Port port, TransformSource source) {
    Coordinate offset = (Coordinate) source;
    NodeRealizer node = port.getOwner();
    return new Point(node.getCenterX() + offset.getX(), node.getCenterY() + offset.getY());
  }
}
