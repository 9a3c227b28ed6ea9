/*
 * Mutable rectangle built on AWT's Rectangle2D.Double that also serves as a NodeLayout. Its point,
 * containment and overlap helpers read the public x, y, width and height fields directly.
 */
package app.geom;

import app.layout.NodeLayout;
import java.awt.geom.Rectangle2D;

/**
 * Mutable axis-parallel rectangle given by its top-left corner and size.
 */
public class Rect extends Rectangle2D.Double implements NodeLayout {
  public Rect() {
  }

  public Rect(double x, double y, double width, double height) {
    super(x, y, width, height);
  }

  public Rect(Point topLeft, Position size) {
    super(topLeft.x, topLeft.y, size.getWidth(), size.getHeight());
  }

  public boolean contains(Point point) {
    return contains(point.x, point.y);
  }

  /** The top-left corner. */
  public Point getTopLeft() {
    return new Point(x, y);
  }

  /** True when the rectangle lies inside this one, borders included. */
  public boolean encloses(Rect r) {
    // Edges may touch: (0, 0, 10, 10) encloses (5, 5, 5, 5), since 5 + 5 <= 10.
    return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
  }

  /** True when the rectangles overlap with a positive width and height. */
  public static boolean overlaps(Rect r1, Rect r2) {
    // The comparisons are strict, so rectangles that only share an edge do not overlap; for
    // example, (0, 0, 10, 10) and (10, 0, 5, 5) fail on 10 < 10.
    return r1.x < r2.x + r2.width && r2.x < r1.x + r1.width && r1.y < r2.y + r2.height && r2.y < r1.y + r1.height;
  }

  /**
   * Writes the fields directly and leaves the corner where it was.
   */
  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** Moves the top-left corner. */
  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }
}
