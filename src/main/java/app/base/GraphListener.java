/*
 * Callback that Graph.fireStructureEvent calls for every change event.
 */
package app.base;

/**
 * Listener for structure changes of a Graph.
 */
public interface GraphListener {
  void onGraphEvent(GraphChangeEvent event);
}
