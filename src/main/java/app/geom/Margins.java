/*
 * Mutable copy of an AWT Insets, with its four int sides widened to doubles, one public field per
 * side.
 */
package app.geom;

import java.awt.Insets;

/**
 * Insets of a node box.
 */
public class Margins {
  public double left;
  public double top;
  public double right;
  public double bottom;

  public Margins(Insets insets) {
    left = insets.left;
    top = insets.top;
    right = insets.right;
    bottom = insets.bottom;
  }
}
