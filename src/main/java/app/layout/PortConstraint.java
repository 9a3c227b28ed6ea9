/*
 * Immutable side requirement for an edge end, looked up per edge through the graph's data provider
 * under TARGET_PC_KEY; the is-methods test the stored code against the four single-side values.
 */
package app.layout;

import app.base.DataProvider;
import app.base.Edge;

/**
 * Side constraint of one edge end. Side codes: 1 = north, 2 = south, 4 = east, 8 = west; 0 means
 * any side. A strong constraint also fixes the end point itself.
 */
public class PortConstraint {
  public static final int NORTH = 1;
  public static final int SOUTH = 2;
  public static final int EAST = 4;
  public static final int WEST = 8;

  /** Data provider key of a graph: the target port constraint of each edge. */
  public static final Object TARGET_PC_KEY = "PortConstraint.TARGET_PC_KEY";

  private final int side;
  private final boolean strong;

  /**
   * Stores side as given; only the create factories mask it to 0..255.
   */
  protected PortConstraint(int side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  public static PortConstraint create(byte side) {
    // The mask reads the byte as unsigned, so (byte) -128 becomes 128 rather than a negative code.
    return new PortConstraint(side & 0xff, false);
  }

  public static PortConstraint create(byte side, boolean strong) {
    return new PortConstraint(side & 0xff, strong);
  }

  /** The target port constraint of the edge, or null when the graph gives none. */
  public static PortConstraint getConstraint(LayoutGraph graph, Edge edge) {
    DataProvider constraints = graph.getDataProvider(TARGET_PC_KEY);
    // The provider's value must be a PortConstraint or null; anything else fails the cast.
    return constraints == null ? null : (PortConstraint) constraints.get(edge);
  }

  /** The side code. */
  public int getSide() {
    return side;
  }

  /** True when no single side is required. */
  public boolean isAnySide() {
    // Any code other than 1, 2, 4 or 8 counts, for example 0 or 5 (north plus east).
    return side != NORTH && side != SOUTH && side != EAST && side != WEST;
  }

  /** True when the end point itself is fixed. */
  public boolean isStrong() {
    return strong;
  }

  public boolean isNorth() {
    return side == NORTH;
  }

  public boolean isSouth() {
    return side == SOUTH;
  }

  public boolean isEast() {
    return side == EAST;
  }

  public boolean isWest() {
    return side == WEST;
  }
}
