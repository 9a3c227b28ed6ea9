/*
 * Ordered port points of a node, shared by reference with whoever sorts them.
 */
package app.layout.ports;

import app.geom.Point;

/**
 * Port layout of a node: its port points in layout coordinates, in order.
 */
public class PortConfiguration {
  private final Point[] ports;

  public PortConfiguration(Point... ports) {
    // Keeps the array passed in, not a copy.
    this.ports = ports;
  }

  /** The port points; sorting this array reorders the ports. */
  public Point[] getPorts() {
    return ports;
  }
}
