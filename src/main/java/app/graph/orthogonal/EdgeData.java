/*
 * Carries one edge's routing inputs between the layout input and the layout state. copy() lets a
 * caller change one edge's data without touching another copy.
 */
package app.graph.orthogonal;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing data of an edge: the lengths its first and last segments keep free at the source and
 * target (offsets), the points it is to pass (source to target), its style, whether its port is
 * bound, and its kind.
 */
class EdgeData {
  private double sourceOffset;
  private double targetOffset;
  private List points;
  /**
   * Starts as a fresh style and no setter replaces it, so copy() can always call style.copy().
   */
  private EdgeStyle style = new EdgeStyle();
  private boolean bound;
  private byte kind;

  /** An independent copy. */
  EdgeData copy() {
    EdgeData c = new EdgeData();
    c.sourceOffset = sourceOffset;
    c.targetOffset = targetOffset;
    // The list is copied but its elements are shared (the ArrayList copy constructor is shallow);
    // a null list stays null.
    c.points = points == null ? null : new ArrayList(points);
    c.style = style.copy();
    c.bound = bound;
    c.kind = kind;
    return c;
  }

  double getSourceOffset() {
    return sourceOffset;
  }

  void setSourceOffset(double offset) {
    sourceOffset = offset;
  }

  double getTargetOffset() {
    return targetOffset;
  }

  void setTargetOffset(double offset) {
    targetOffset = offset;
  }

  List getPoints() {
    return points;
  }

  void setPoints(List points) {
    this.points = points;
  }

  EdgeStyle getStyle() {
    return style;
  }

  void setBound(boolean bound) {
    this.bound = bound;
  }

  void setKind(byte kind) {
    this.kind = kind;
  }
}
