/*
 * Reads the given port's offset only in the constructor and afterwards always answers with that
 * value.
 */
package app.graph;

import app.geom.Point;

/**
 * Edge end whose offset from its node's centre is frozen when the locator is made.
 */
public class FixedLocator extends NodePort {
  private final Point offset;

  public FixedLocator(NodePort port) {
    super(null, true);
    this.offset = port.getOffset();
  }

  public Point getOffset() {
    return offset;
  }
}
