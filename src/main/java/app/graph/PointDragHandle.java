package app.graph;

import app.geom.Point;

/**
 * A handle that is attached to an {@link Port} and transforms it when it
 * is moved.
 */
final class PointDragHandle extends OwnedAnchorPoint {
  PointDragHandle(Port item, NodePort owner, Point point, byte flags) {
    super(owner, point, flags);
    this.item = item;
  }
  
  /**
   * Returns the point that the item's transformation strategy determines
   * for a move by the given offsets.
   */
  Point getSnapPoint(double dx, double dy) {
    // The item must not be null here, unlike in moveBy.
    return item.getHandler().getStrategy().snap(item, buildMove(dx, dy));
  }
  
  boolean hasTarget() {
    return item != null;
  }
  
  public void moveBy(double dx, double dy) {
    super.moveBy(dx, dy);
    // Without an item, only the anchor itself moves.
    if (hasTarget()) item.apply(buildMove(dx, dy));
  }
  
  private TransformSource buildMove(double dx, double dy) {
    // Along an axis its flags do not free, the point keeps its current coordinate.
    final Point delta = new Point(resolveX(dx), resolveY(dy));
    return item.getHandler().getStrategy().createSource(item.getReference(), delta);
  }

  
  private final Port item;
}
