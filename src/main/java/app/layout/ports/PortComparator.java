/*
 * Comparator of points along one axis; PortSet.assign uses it on x, ascending.
 */
package app.layout.ports;

import app.geom.Point;
import java.util.Comparator;

/**
 * Orders port points by x, or by y when the axes are swapped; ascending, or descending with
 * order -1.
 */
public class PortComparator implements Comparator<Point> {
  private final boolean axesSwapped;
  private int order = 1;

  public PortComparator(boolean axesSwapped) {
    this.axesSwapped = axesSwapped;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int compare(Point a, Point b) {
    // Example: with order -1 on the x axis, (5, 0) sorts before (2, 9); order 0 makes all points
    // equal.
    return order * (axesSwapped ? Double.compare(a.getY(), b.getY()) : Double.compare(a.getX(), b.getX()));
  }
}
