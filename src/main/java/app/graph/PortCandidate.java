/*
 * Immutable description of a candidate edge-end position that a layout can rank by cost and turn
 * into a PortConstraint.
 */
package app.graph;

import app.layout.PortConstraint;

/**
 * A possible location of an edge end: an offset from the node's centre, the direction in which the
 * edge leaves (1 = north, 2 = south, 4 = east, 8 = west, 255 = any) and a cost, the lowest best.
 */
public class PortCandidate {
  public static final int ANY = 255;

  private final double dx;
  private final double dy;
  private final int direction;
  private final double cost;

  protected PortCandidate(double dx, double dy, int direction, double cost) {
    this.dx = dx;
    this.dy = dy;
    this.direction = direction;
    this.cost = cost;
  }

  public static PortCandidate create(double dx, double dy, int direction) {
    return new PortCandidate(dx, dy, direction, 0);
  }

  public static PortCandidate createWithCost(double dx, double dy, int direction, double cost) {
    return new PortCandidate(dx, dy, direction, cost);
  }

  public int getDirection() {
    return direction;
  }

  /** True when the candidate fixes the end point: its offset is not the centre (0, 0). */
  public boolean isFixed() {
    // A candidate at the exact centre counts as free, so create(0, 0, 4) is not fixed even though
    // it names a side.
    return dx != 0 || dy != 0;
  }

  /** The cost. */
  public double getCost() {
    return cost;
  }

  /** The x offset from the node's centre. */
  public double getXOffset() {
    return dx;
  }

  /** The y offset from the node's centre. */
  public double getYOffset() {
    return dy;
  }

  /** The candidate as a port constraint at its side, strong when the candidate is fixed. */
  public PortConstraint toPortConstraint() {
    // ANY becomes side 0 and other directions pass through as a byte: direction 4 with offset (5,
    // 0) gives a strong constraint on side 4, and direction 255 at the centre gives a weak one on
    // side 0.
    return PortConstraint.create((byte) (direction == ANY ? 0 : direction), isFixed());
  }
}
