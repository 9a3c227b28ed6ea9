/*
 * Adds snap lines through every point of the active segment's edge path, end points included, each
 * with this element's weight.
 */
package app.graph;

import app.geom.Point;

/**
 * Snap lines through the points of the edited edge that stay put.
 */
class EdgeRecordElement extends RecordElement {
  private final OrthogonalEdgeEditMode mode;

  EdgeRecordElement(OrthogonalEdgeEditMode mode, double weight) {
    super(weight);
    this.mode = mode;
  }

  void addLines(Recorder recorder) {
    // Only valid while a segment is active, since the path is read straight from the active
    // segment's realizer.
    for (Point p : OrthogonalEdgeEditMode.activeSegmentOf(mode).getPathPoints()) {
      recorder.addLines(p, weight);
    }
  }
}
