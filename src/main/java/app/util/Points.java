/*
 * Static factories for Vector values.
 */
package app.util;

/**
 * Factories for 2-D values.
 */
public final class Points {
  private Points() {
  }

  /** A value holding copies of coords[0] and coords[1]. */
  public static Coordinate fromArray(double[] coords) {
    // Needs at least two entries; any beyond the second are ignored.
    return new Vector(coords[0], coords[1]);
  }

  public static Vector of(double x, double y) {
    return new Vector(x, y);
  }
}
