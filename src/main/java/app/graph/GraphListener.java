package app.graph;

/**
 * Listener for property changes of a GraphView.
 */
public interface GraphListener {
  void onGraph2DEvent(GraphEvent event);
}
