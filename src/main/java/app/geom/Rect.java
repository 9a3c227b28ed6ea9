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
