/*
 * Movable, selectable bend point tied to the edge realizer that owns it. Moving it marks the
 * owner's path stale, and changing its selection notifies the owner, so both changes keep the
 * owner in step.
 */
package app.graph;

import app.base.Edge;
import app.geom.Point;

/**
 * Bend point of an edge, owned by the edge's realizer.
 */
public class Bend {
  private final EdgeRealizer owner;
  private double x;
  private double y;
  private boolean selected;

  public Bend(EdgeRealizer owner, double x, double y) {
    this.owner = owner;
    this.x = x;
    this.y = y;
  }

  public EdgeRealizer getRealizer() {
    return owner;
  }

  public Edge getEdge() {
    return owner.getEdge();
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public Point toPoint() {
    return new Point(x, y);
  }

  public void moveTo(double x, double y) {
    this.x = x;
    this.y = y;
    // Without this the owner would keep a path computed from the old position.
    owner.invalidatePath();
  }

  public void moveBy(double dx, double dy) {
    moveTo(x + dx, y + dy);
  }

  /**
   * True when the bend lies inside the box.
   */
  public boolean isInBox(double bx, double by, double width, double height) {
    // Borders count as inside: a bend at (10, 0) is in the box (0, 0, 10, 5).
    return x >= bx && y >= by && x <= bx + width && y <= by + height;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Changes the flag and tells the selection listeners of the edge's graph.
   */
  public void setSelected(boolean selected) {
    // Setting an unchanged value fires nothing, so repeated calls send at most one event.
    if (this.selected != selected) {
      this.selected = selected;
      owner.fireSelectionEvent(this);
    }
  }
}
