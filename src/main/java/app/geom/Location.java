/*
 * Immutable label box made of a top-left Point and a size. It converts to a mutable Rect and
 * compares by value, so two boxes with equal point, width and height are equal and hash alike.
 */
package app.geom;

/**
 * Box of a label as its model places it: top-left point and size.
 */
public class Location {
  private final Point point;
  private final double width;
  private final double height;

  public Location(Point point, double width, double height) {
    this.point = point;
    this.width = width;
    this.height = height;
  }

  public Point getPoint() {
    return point;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /**
   * Each call builds a new Rect, so changing the result leaves this box as it is.
   */
  public Rect toRect() {
    return new Rect(point.x, point.y, width, height);
  }

  public boolean equals(Object other) {
    if (!(other instanceof Location)) {
      return false;
    }
    Location o = (Location) other;
    return point.equals(o.point) && width == o.width && height == o.height;
  }

  public int hashCode() {
    return point.hashCode() * 31 + Double.hashCode(width) + Double.hashCode(height);
  }

  public String toString() {
    return "Location" + point + " " + width + "x" + height;
  }
}
