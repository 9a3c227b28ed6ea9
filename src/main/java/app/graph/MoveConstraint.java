/*
 * Collects the offsets that the dragged ports' snap points demand and checks that they agree. Each
 * Range starts at the pointer coordinate and becomes fixed on its first constrain; a later,
 * different offset marks only that axis invalid. isValid combines both axes with the flag that
 * invalidate sets.
 */
package app.graph;

import app.geom.Point;

/**
 * Pointer position allowed by the snap points of the dragged ports: each axis is either free or
 * fixed to one offset from the press point; two different offsets on one axis make the step invalid.
 */
class MoveConstraint {
  final Range xRange;
  final Range yRange;
  private boolean valid = true;

  MoveConstraint(Point press, double x, double y) {
    xRange = new Range(press.x, x);
    yRange = new Range(press.y, y);
  }

  void invalidate() {
    valid = false;
  }

  boolean isValid() {
    return valid && xRange.valid && yRange.valid;
  }

  /**
   * Fixes the axes a segment moves along (1: x, 0: y, other: both) to the given offsets.
   */
  void apply(double dx, double dy, byte movableAxes) {
    if (movableAxes != 0) {
      xRange.constrain(dx);
    }
    if (movableAxes != 1) {
      yRange.constrain(dy);
    }
  }

  /** One axis: the pointer coordinate, free until an offset from the press coordinate fixes it. */
  static final class Range {
    private final double base;
    private double value;
    private boolean fixed;
    private boolean valid = true;

    Range(double base, double value) {
      this.base = base;
      this.value = value;
    }

    void constrain(double offset) {
      double v = base + offset;
      // Example: base 10 and offset 5 fix the value at 15. Another offset of 5 keeps the axis
      // valid; an offset of 6 gives 16 and makes it invalid. The 1e-9 tolerance absorbs
      // floating-point noise.
      if (fixed && Math.abs(v - value) > 1e-9) {
        valid = false;
      }
      // The latest offset is kept even after the axis has turned invalid.
      value = v;
      fixed = true;
    }

    double getValue() {
      return value;
    }
  }
}
