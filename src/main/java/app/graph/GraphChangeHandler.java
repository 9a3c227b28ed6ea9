/*
 * On a graph property change of the canvas, detaches the mode's press listener from the old graph,
 * clears the listener and resets the drag state.
 */
package app.graph;

import app.base.GraphListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Ends a segment drag when the canvas shows another graph; the listener leaves the old graph.
 */
class GraphChangeHandler implements PropertyChangeListener {
  private final OrthogonalEdgeEditMode mode;

  GraphChangeHandler(OrthogonalEdgeEditMode mode) {
    this.mode = mode;
  }

  public void propertyChange(PropertyChangeEvent event) {
    GraphListener listener = OrthogonalEdgeEditMode.pressHandlerOf(mode);
    // Acts only while a listener is set, and clearing it makes a repeated event do nothing. The
    // old value must be a GraphView.
    if (listener != null) {
      ((GraphView) event.getOldValue()).removeGraphListener(listener);
      OrthogonalEdgeEditMode.setPressHandler(mode, null);
      OrthogonalEdgeEditMode.resetStateOf(mode);
    }
  }
}
