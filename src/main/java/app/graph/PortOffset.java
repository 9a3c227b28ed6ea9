package app.graph;

/**
 * Location parameter of a port: its offset from the centre of its node.
 */
public final class PortOffset implements TransformSource, TargetPoint {
  final double x;
  final double y;

  public PortOffset(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** The offset is its own target point. */
  public TargetPoint getPoint() {
    return this;
  }

  public PortLocationModel getStrategy() {
    return PortLocationModel.INSTANCE;
  }

  public PortLocationModel getFactory() {
    return PortLocationModel.INSTANCE;
  }
}
