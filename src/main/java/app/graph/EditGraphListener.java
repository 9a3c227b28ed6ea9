/*
 * Watches graph events and ends an active segment drag when the graph reports that the drag's edge
 * was removed or changed.
 */
package app.graph;

import app.base.GraphChangeEvent;
import app.base.GraphListener;

/**
 * Ends a segment drag, keeping the path as it is, when the edited edge is removed or relinked.
 */
class EditGraphListener implements GraphListener {
  private final OrthogonalEdgeEditMode mode;

  EditGraphListener(OrthogonalEdgeEditMode mode) {
    this.mode = mode;
  }

  public void onGraphEvent(GraphChangeEvent event) {
    EdgeRealizer edited = OrthogonalEdgeEditMode.activeSegmentOf(mode);
    byte type = event.getType();
    // Nothing happens when no segment is active, for events about other edges, or for other event
    // types.
    if (edited != null && event.getSubject() == edited.getEdge()
        && (type == GraphChangeEvent.EDGE_REMOVED || type == GraphChangeEvent.EDGE_CHANGED)) {
      OrthogonalEdgeEditMode.resetStateOf(mode);
    }
  }
}
