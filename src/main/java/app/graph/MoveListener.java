/*
 * Pair of callbacks at the start and at the end of an animated move or resize of a drawable.
 */
package app.graph;

/**
 * Told when an animation starts and stops moving or resizing a drawable.
 */
public interface MoveListener {
  void moveStarted(NodeRealizer item);

  void moveFinished(NodeRealizer item);
}
