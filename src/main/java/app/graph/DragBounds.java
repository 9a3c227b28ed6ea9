/*
 * Mutable drag limits on both axes, infinite until set, used to test pointer positions and to
 * clamp them.
 */
package app.graph;

import java.awt.geom.Point2D;

/**
 * Range the pointer may take during a drag; unbounded when new.
 */
public class DragBounds {
  private double minX = Double.NEGATIVE_INFINITY;
  private double maxX = Double.POSITIVE_INFINITY;
  private double minY = Double.NEGATIVE_INFINITY;
  private double maxY = Double.POSITIVE_INFINITY;

  public double getMinX() {
    return minX;
  }

  public void setMinX(double minX) {
    this.minX = minX;
  }

  public double getMaxX() {
    return maxX;
  }

  public void setMaxX(double maxX) {
    this.maxX = maxX;
  }

  public double getMinY() {
    return minY;
  }

  public void setMinY(double minY) {
    this.minY = minY;
  }

  public double getMaxY() {
    return maxY;
  }

  public void setMaxY(double maxY) {
    this.maxY = maxY;
  }

  /** Moves p into the range. */
  public void clamp(Point2D.Double p) {
    // Example with minX 0 and maxX 100: x 150 becomes 100 and x -5 becomes 0. If minX exceeds maxX
    // the result is always minX, because max is applied last.
    p.x = Math.max(minX, Math.min(maxX, p.x));
    p.y = Math.max(minY, Math.min(maxY, p.y));
  }

  public boolean contains(double x, double y) {
    // All four limits are inclusive.
    return x >= minX && x <= maxX && y >= minY && y <= maxY;
  }
}
