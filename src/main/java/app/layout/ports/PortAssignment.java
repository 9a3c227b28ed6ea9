/*
 * Immutable pair of port sets, one movable and one fixed, both set when built.
 */
package app.layout.ports;

/**
 * Pairs a movable port set with a fixed one.
 */
public class PortAssignment {
  private final PortSet movable;
  private final PortSet fixed;

  public PortAssignment(PortSet movable, PortSet fixed) {
    this.movable = movable;
    this.fixed = fixed;
  }
}
