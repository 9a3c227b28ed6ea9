/*
 * Immutable width and height pair, used as a label size by the label models and by Rect's size
 * constructor.
 */
package app.geom;

/**
 * A size: width and height.
 */
public class Position {
  private final double width;
  private final double height;

  public Position(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }
}
