package app.graph;

import app.geom.Point;

/**
 * Anchor point that moves a {@link Bend} along the axes its flags allow.
 */
public final class DragAnchor extends AnchorPointBase {
  public DragAnchor(Bend owner, Point point, byte flags) {
    super(point, flags);
    this.owner = owner;
  }
  
  public Bend getOwner() {
    return owner;
  }
  
  public void moveBy(double dx, double dy) {
    // moveTo takes the resolved position, so an axis that may not move keeps its current
    // coordinate.
    owner.moveTo(resolveX(dx), resolveY(dy));
  }
  
  private Bend owner;
}
