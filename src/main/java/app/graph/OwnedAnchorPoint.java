/*
 * Anchor point bound to a NodePort: a drag passes its offsets through the base class's resolve
 * methods and writes the resulting coordinates straight to the owner's location.
 */
package app.graph;

import app.geom.Point;

/**
 * Anchor point that moves an edge end, its owner, along the axes its flags allow.
 */
public abstract class OwnedAnchorPoint extends AnchorPointBase {
  private final NodePort owner;

  protected OwnedAnchorPoint(NodePort owner, Point point, byte flags) {
    super(point, flags);
    this.owner = owner;
  }

  public NodePort getOwner() {
    return owner;
  }

  /** Puts the edge end at the anchor's point moved by the offsets along the free axes. */
  public void moveBy(double dx, double dy) {
    owner.setLocation(resolveX(dx), resolveY(dy));
  }
}
