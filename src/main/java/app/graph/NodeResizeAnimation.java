/*
 * Resize animation base that captures the node's size when it starts, so subclasses can compute
 * each frame from it, and brackets the run with the optional move listener's started and finished
 * calls.
 */
package app.graph;

import app.geom.Point;

/**
 * Animation of a node's size: start records the size and tells the listener; finish tells it
 * again. The frames are up to the subclass.
 */
abstract class NodeResizeAnimation extends TimedAnimation {
  final NodeRealizer node;
  /** Factors for width (x) and height (y) at the last frame. */
  final Point scale;
  private final MoveListener listener;
  double startWidth;
  double startHeight;

  NodeResizeAnimation(NodeRealizer node, Point scale, ItemListener callback, long duration, MoveListener listener) {
    super(callback, duration);
    this.node = node;
    this.scale = scale;
    this.listener = listener;
  }

  public void start() {
    // Captured before super.start(), so the start size is in place before the base begins timing.
    startWidth = node.getWidth();
    startHeight = node.getHeight();
    if (listener != null) {
      listener.moveStarted(node);
    }
    super.start();
  }

  public void finish() {
    if (listener != null) {
      listener.moveFinished(node);
    }
    super.finish();
  }
}
