/*
 * Computes where a label's placer puts it on its edge and scales that box about its centre.
 */
package app.graph.orthogonal;

import app.geom.Location;
import app.geom.Rect;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Edge label geometry.
 */
final class EdgeLabelGeometry {
  private EdgeLabelGeometry() {
  }

  /** The box of the label as its model places it on the edge, scaled about its centre. */
  static Rect labelBounds(EdgeLabelLayout label, EdgeLayout edge, NodeLayout source, NodeLayout target, double scale) {
    Location box = label.getPlacer().computeLocation(label.getSize(), edge, source, target, label.getKey());
    double w = box.getWidth() * scale;
    double h = box.getHeight() * scale;
    // Shifting by half the size change keeps the centre fixed: a 20 x 10 box at (0,0) scaled by
    // 0.5 becomes 10 x 5 at (5, 2.5).
    return new Rect(box.getPoint().x + (box.getWidth() - w) / 2, box.getPoint().y + (box.getHeight() - h) / 2, w, h);
  }
}
