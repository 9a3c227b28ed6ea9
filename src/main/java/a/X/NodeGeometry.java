/*
 * Computes the bounding box of a layout node joined with the boxes of all its labels.
 */
package a.X;

import app.base.Node;
import app.geom.Rect;
import app.layout.LayoutGraph;
import app.layout.NodeLabelLayout;

/**
 * Node geometry of a layout.
 */
public final class NodeGeometry {
  private NodeGeometry() {
  }

  /** The box the node takes up together with its labels. */
  public static Rect getBoundsWithLabels(LayoutGraph graph, Node node) {
    Rect box = graph.getBounds(node);
    // Each label's box comes from its calculator, given its size, the node's graphics and its key,
    // and is joined in by add; a null label array leaves the node's bounds alone.
    NodeLabelLayout[] labels = graph.getNodeLabels(node);
    if (labels != null) {
      for (NodeLabelLayout label : labels) {
        box.add(label.getCalculator().computeLocation(label.getSize(), graph.getNodeGraphics(node), label.getKey()).toRect());
      }
    }
    return box;
  }
}
