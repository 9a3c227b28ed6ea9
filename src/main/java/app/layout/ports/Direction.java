/*
 * Immutable 2-D vector compared by value; TransformMatrix.getRow returns rows as these, and
 * transform multiplies one by an orientation matrix.
 */
package app.layout.ports;

/**
 * 2-D vector; the four sides are unit vectors with y pointing down (north is (0, -1)).
 */
public class Direction {
  public static final Direction WEST = of(-1, 0);
  public static final Direction NORTH = of(0, -1);
  public static final Direction EAST = of(1, 0);
  public static final Direction SOUTH = of(0, 1);

  private final double x;
  private final double y;

  private Direction(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public static Direction of(double x, double y) {
    return new Direction(x, y);
  }

  /** The coordinate: 0 = x, 1 = y. */
  public double get(int i) {
    // Any index other than 0 returns y.
    return i == 0 ? x : y;
  }

  public double sum() {
    return x + y;
  }

  /** This vector multiplied by the matrix. */
  public Direction transform(TransformMatrix matrix) {
    // Example: the swap matrix (0, 1, 1, 0) maps EAST (1, 0) to (0, 1), which equals SOUTH.
    return of(matrix.get(0, 0) * x + matrix.get(0, 1) * y,
        matrix.get(1, 0) * x + matrix.get(1, 1) * y);
  }

  public boolean equals(Object other) {
    // Exact comparison: 0.0 and -0.0 match, while a NaN coordinate never does.
    return other instanceof Direction && ((Direction) other).x == x && ((Direction) other).y == y;
  }

  public int hashCode() {
    // Adding 0.0 turns -0.0 into 0.0, which equals treats alike.
    return Double.hashCode(x + 0.0) * 31 + Double.hashCode(y + 0.0);
  }
}
