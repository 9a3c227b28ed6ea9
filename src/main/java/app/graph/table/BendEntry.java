package app.graph.table;

/**
 * Column of a table node.
 */
public class BendEntry {
  private double width;

  public double getWidth() {
    return width;
  }

  public void setWidth(double width) {
    this.width = width;
  }
}
