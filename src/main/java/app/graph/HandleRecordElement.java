/*
 * Offers one snap line at the owning node's centre for a dragged port handle. It does so only when
 * moving the press point by the handle's distance to that centre stays inside the mode's drag
 * bounds.
 */
package app.graph;

import app.geom.Point;

/**
 * Snap line through the centre of the node of a dragged port, along the port's segment, when the
 * drag bounds let the segment reach it.
 */
class HandleRecordElement extends RecordElement {
  private final OrthogonalEdgeEditMode mode;
  private final PointDragHandle handle;
  private final byte orientation;

  HandleRecordElement(OrthogonalEdgeEditMode mode, double weight, PointDragHandle handle, byte orientation) {
    super(weight);
    this.mode = mode;
    this.handle = handle;
    this.orientation = orientation;
  }

  /** Orientation 0 is a horizontal segment, 1 a vertical one; others give no line. */
  void addLines(Recorder recorder) {
    NodeRealizer node = handle.getOwner().getRealizer();
    Point press = OrthogonalEdgeEditMode.pressPointOf(mode);
    Point at = handle.getPoint();
    DragBounds bounds = OrthogonalEdgeEditMode.dragBoundsOf(mode);
    // Example: with the press at (50,100), the handle at y 110 and the node centre at y 130, the
    // drag needed is 20, so (50,120) is tested and the line lies at y 130.
    if (orientation == 0 && bounds.contains(press.x, node.getCenterY() + press.y - at.y)) {
      recorder.addLine(false, node.getCenterY(), weight);
    } else if (orientation == 1 && bounds.contains(node.getCenterX() + press.x - at.x, press.y)) {
      recorder.addLine(true, node.getCenterX(), weight);
    }
  }
}
