/*
 * Moves an edge segment as one piece by applying the same offsets to the anchors at both of its
 * ends.
 */
package app.graph;

/**
 * Drag handle of one edge segment: the anchors at its two ends, moved together.
 */
public class NodeHandle {
  private final AnchorPointBase start;
  private final AnchorPointBase end;

  public NodeHandle(AnchorPointBase start, AnchorPointBase end) {
    this.start = start;
    this.end = end;
  }

  public AnchorPointBase getStart() {
    return start;
  }

  public AnchorPointBase getEnd() {
    return end;
  }

  /** Moves both anchors by the offsets from where the drag started. */
  public void move(double dx, double dy) {
    // Both anchors get the same offsets, so the segment keeps its length and direction.
    start.moveBy(dx, dy);
    end.moveBy(dx, dy);
  }
}
