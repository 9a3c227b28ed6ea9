package app.graph;

import java.awt.RenderingHints;

/**
 * Rendering hint key for the paint detail threshold.
 */
class PaintDetailThresholdKey extends RenderingHints.Key {
  PaintDetailThresholdKey() {
    // RenderingHints.Key throws IllegalArgumentException if a second instance of this class is
    // built with the same integer.
    super(6001);
  }

  /**
   * Only Double values are accepted for this hint.
   */
  public boolean isCompatibleValue(Object val) {
    return val instanceof Double;
  }

  public String toString() {
    return "Paint detail threshold key";
  }
}
