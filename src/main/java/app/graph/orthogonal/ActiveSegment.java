/*
 * Holds the two end anchors of the dragged segment; DragState reads their nodes to tell which
 * segments touch the segment's ends.
 */
package app.graph.orthogonal;

/**
 * The dragged segment, given by its two end anchors.
 */
class ActiveSegment {
  private final SegmentAnchor start;
  private final SegmentAnchor end;

  ActiveSegment(SegmentAnchor start, SegmentAnchor end) {
    this.start = start;
    this.end = end;
  }

  SegmentAnchor getStartAnchor() {
    return start;
  }

  SegmentAnchor getEndAnchor() {
    return end;
  }
}
