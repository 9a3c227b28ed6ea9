/*
 * One method, so a listener can be a lambda taking the SelectionEvent.
 */
package app.graph;

/**
 * Listener for selection changes in a GraphView.
 */
public interface SelectionListener {
  void onGraph2DSelectionEvent(SelectionEvent event);
}
