/*
 * Static converter from AWT Point2D to app Point, copying x and y.
 */
package app.util;

import app.geom.Point;
import java.awt.geom.Point2D;

/**
 * Conversions between AWT and app geometry.
 */
public final class Geometry {
  private Geometry() {
  }

  public static Point toPoint(Point2D point) {
    return new Point(point.getX(), point.getY());
  }
}
