/*
 * Reads and writes one end of an edge through its EdgeRealizer; a flag fixed at construction
 * chooses the source or the target side. Offsets are relative to the centre of the node at that
 * end. getX, getY and setLocation convert between offsets and absolute coordinates using that
 * node's current box.
 */
package app.graph;

import app.base.Edge;
import app.geom.Point;

/**
 * One end of an edge at its node: the end's offset from the node's centre, read from the edge's
 * realizer each time.
 */
public class NodePort {
  private final EdgeRealizer owner;
  private final boolean source;

  NodePort(EdgeRealizer owner, boolean source) {
    this.owner = owner;
    this.source = source;
  }

  /** Offset of the end from its node's centre. */
  public Point getOffset() {
    // Read on each call, so it reflects later changes made through the realizer.
    return source ? owner.getSource() : owner.getTarget();
  }

  /** Absolute x of the end on the given node. */
  public double getX(NodeRealizer node) {
    return node.getCenterX() + getOffset().x;
  }

  public double getY(NodeRealizer node) {
    return node.getCenterY() + getOffset().y;
  }

  public Edge getEdge() {
    return owner.getEdge();
  }

  /** The realizer of the node this end lies at. */
  public NodeRealizer getRealizer() {
    return source ? owner.getSourceRealizer() : owner.getTargetRealizer();
  }

  /** Moves the end to the absolute point (x, y). */
  public void setLocation(double x, double y) {
    NodeRealizer node = getRealizer();
    // Example: node centre (50, 50) and point (60, 40) store the offset (10, -10); getX then gives
    // 60 as long as the node does not move.
    Point offset = new Point(x - node.getCenterX(), y - node.getCenterY());
    if (source) {
      owner.setSourcePoint(offset);
    } else {
      owner.setTargetPoint(offset);
    }
  }
}
