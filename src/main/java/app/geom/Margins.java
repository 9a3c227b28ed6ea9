package app.geom;

/**
 * Insets of a node: the space kept free inside each side of its box.
 */
public class Margins {
  public double left;
  public double top;
  public double right;
  public double bottom;
}
