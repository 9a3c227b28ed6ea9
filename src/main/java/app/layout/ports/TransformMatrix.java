/*
 * Immutable 2x2 matrix; Direction.transform multiplies vectors by it and inverse gives the reverse
 * mapping.
 */
package app.layout.ports;

/**
 * 2x2 orientation matrix (rotation, mirror or axis swap) mapping layout to transformed
 * coordinates: x' = a x + b y, y' = c x + d y.
 */
public class TransformMatrix {
  private final double[][] m;

  public TransformMatrix(double a, double b, double c, double d) {
    m = new double[][] {{a, b}, {c, d}};
  }

  public double get(int row, int col) {
    return m[row][col];
  }

  /** The row as a vector. */
  public Direction getRow(int row) {
    return Direction.of(m[row][0], m[row][1]);
  }

  public TransformMatrix inverse() {
    // Example: (0, -1, 1, 0) has det 1 and inverse (0, 1, -1, 0); det 0 yields infinite or NaN
    // entries, not an exception.
    double det = m[0][0] * m[1][1] - m[0][1] * m[1][0];
    return new TransformMatrix(m[1][1] / det, -m[0][1] / det, -m[1][0] / det, m[0][0] / det);
  }
}
