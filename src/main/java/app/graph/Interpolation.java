/*
 * Holds the box a label takes between two fixed boxes; interpolate recomputes current from the two
 * weights it is given, and readers see only current.
 */
package app.graph;

import app.geom.Location;
import app.geom.Point;

/**
 * Label parameter of an AnimationContext: a box between a start box and an end box.
 */
class Interpolation implements Animatable {
  private final Location from;
  private final Location to;
  /** The current box; the start box until the first interpolate. */
  Location current;

  Interpolation(Location from, Location to) {
    this.from = from;
    this.to = to;
    this.current = from;
  }

  /** Sets the current box to inverse times the start box plus fraction times the end box. */
  public void interpolate(double inverse, double fraction) {
    Point a = from.getPoint();
    Point b = to.getPoint();
    // Example: a start box at (0, 0) of size 10 by 10, an end box at (100, 50) of size 30 by 20,
    // inverse 0.75 and fraction 0.25 give a box at (25, 12.5) of size 15 by 12.5.
    current = new Location(new Point(inverse * a.x + fraction * b.x, inverse * a.y + fraction * b.y),
        inverse * from.getWidth() + fraction * to.getWidth(), inverse * from.getHeight() + fraction * to.getHeight());
  }
}
