/*
 * Moves a snapshot drawable along a straight line over the animation's duration, then removes it.
 * The subclass must set snapshotNode before interpolate or finish runs, and attach can place it at
 * the start. interpolate gives the linear blend. finish removes the drawable, notifies the
 * optional listener, and then lets TimedAnimation finish.
 */
package app.graph;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * Traversal animation: a drawable (the snapshot node, set up by the subclass) travels in the view
 * from the start position to the end position; at the end it leaves the view and the listener is
 * told. The shape is the start node's box in the host's graph, which the subclass pictures.
 */
abstract class EdgeTransition extends TimedAnimation {
  final LabelEditor view;
  final GraphView graph;
  final MoveListener listener;
  final Shape shape;
  SnapshotNode snapshotNode;
  private final Point startPosition;
  private final Point endPosition;

  EdgeTransition(GraphContext context, LabelEditor view, Node startNode, Node endNode, Point startPosition,
      Point endPosition, Edge edge, ItemListener callback, long duration, MoveListener listener, LabelEditor host) {
    super(callback, duration);
    this.view = view;
    this.listener = listener;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.graph = host.getGraph();
    NodeRealizer start = graph.getNodeRealizer(startNode);
    // The box is copied once here, so later moves of the start node do not change shape.
    this.shape = new Rectangle2D.Double(start.getX(), start.getY(), start.getWidth(), start.getHeight());
  }

  /** Puts the drawable's centre on the start position. */
  void attach(SnapshotNode node) {
    node.setCenter(startPosition.x, startPosition.y);
  }

  public void interpolate(double fraction) {
    // Linear blend: start (0,0), end (100,40) and fraction 0.25 give centre (25,10); fractions 0
    // and 1 give the exact ends.
    snapshotNode.setCenter((1 - fraction) * startPosition.x + fraction * endPosition.x,
        (1 - fraction) * startPosition.y + fraction * endPosition.y);
  }

  public void finish() {
    // The drawable leaves the view before the listener hears of it.
    view.removeItem(snapshotNode);
    if (listener != null) {
      listener.moveFinished(snapshotNode);
    }
    super.finish();
  }
}
