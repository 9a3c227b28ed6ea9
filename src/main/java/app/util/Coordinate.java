/*
 * Read-only x and y pair, implemented by Vector.
 */
package app.util;

/**
 * Read-only 2-D value.
 */
public interface Coordinate {
  double getX();

  double getY();
}
