/*
 * Holds one side's port points converted into transformed coordinates; assign sorts them and
 * multiplies them by the same matrix into a new PortConfiguration, which getConfiguration then
 * returns.
 */
package app.layout.ports;

import app.geom.Point;
import java.util.Arrays;

/**
 * Ports of one node side in transformed coordinates (points map as in
 * {@link AbstractPortPlacer#transformPoint}).
 */
public class PortSet {
  private final TransformMatrix transform;
  private final Point[] ports;
  private PortConfiguration configuration;

  public PortSet(TransformMatrix transform, PortConfiguration configuration) {
    this.transform = transform;
    Point[] layout = configuration.getPorts();
    // A new array is filled, so the source configuration's own points are not reordered by assign.
    ports = new Point[layout.length];
    for (int i = 0; i < layout.length; i++) {
      ports[i] = AbstractPortPlacer.transformPoint(transform, layout[i]);
    }
  }

  /** Orders the ports along the side by transformed x and builds the configuration from them. */
  public void assign() {
    // Sorts this set's array in place, ascending by x; each call builds a new configuration from
    // the current order.
    Arrays.sort(ports, new PortComparator(false));
    Point[] layout = new Point[ports.length];
    for (int i = 0; i < ports.length; i++) {
      Direction p = Direction.of(ports[i].getX(), ports[i].getY()).transform(transform);
      layout[i] = new Point(p.get(0), p.get(1));
    }
    configuration = new PortConfiguration(layout);
  }

  /** The configuration built by the last {@link #assign()}, null before. */
  public PortConfiguration getConfiguration() {
    return configuration;
  }
}
