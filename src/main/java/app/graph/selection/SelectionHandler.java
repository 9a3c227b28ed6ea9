/*
 * reset hands the work entirely to the view's own clearSelection; the handler keeps no state.
 */
package app.graph.selection;

import app.graph.GraphView;

/**
 * Selection handling of a canvas.
 */
public class SelectionHandler {
  /** Starts over on the graph: nothing in it stays selected. */
  public void reset(GraphView graph) {
    graph.clearSelection();
  }
}
