/*
 * Plain mutable x and y pair; Points creates these and also returns them as read-only Coordinate.
 */
package app.util;

/**
 * Mutable 2-D value, used as a point or a direction.
 */
public class Vector implements Coordinate {
  private double x;
  private double y;

  public Vector(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }
}
