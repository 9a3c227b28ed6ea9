/*
 * Copies a LayoutModel into a GraphView's realizers in one pass over the nodes, then one over the
 * edges; items or labels the model has no layout for keep their current state.
 */
package app.layout;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.geom.Point;
import app.graph.EdgeRealizer;
import app.graph.GraphView;
import app.graph.NodeRealizer;

/**
 * Writes a layout into a graph.
 */
public final class LayoutSupport {
  private LayoutSupport() {
  }

  /**
   * Gives every node, edge and label the model has a layout for that layout: node boxes, edge
   * ends and bends (moved, removed or appended to match), label models and parameters.
   */
  public static void apply(GraphView graph, LayoutModel model) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node node = nc.node();
      NodeRealizer nr = graph.getNodeRealizer(node);
      NodeLayout box = model.getNodeLayout(node);
      if (box != null) {
        // Size is set before location, so the model's top-left corner is the last thing written.
        nr.setSize(box.getWidth(), box.getHeight());
        nr.setLocation(box.getX(), box.getY());
      }
      NodeLabelLayout[] labels = model.getNodeLabelLayouts(node);
      // Only the first min(model labels, realizer labels) labels are set; extra ones on either
      // side are ignored.
      for (int i = 0; labels != null && i < Math.min(labels.length, nr.labelCount()); i++) {
        nr.getLabel(i).setModel(labels[i].getCalculator(), labels[i].getKey());
      }
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      EdgeRealizer er = graph.getEdgeRealizer(edge);
      EdgeLayout path = model.getEdgeLayout(edge);
      if (path != null) {
        er.setSourcePoint(path.getSource());
        er.setTargetPoint(path.getTarget());
        int count = path.bendCount();
        // Trims surplus bends from the end; the null check stops the loop when a bend cannot be
        // removed, so it cannot spin forever.
        while (er.bendCount() > count) {
          if (er.removeBend(er.lastBend()) == null) {
            break;
          }
        }
        // Example: a realizer with 1 bend and a path with 3 moves the first bend and appends two;
        // the loop stops early if appending fails.
        for (int i = 0; i < count; i++) {
          Point p = path.getPoint(i);
          if (i < er.bendCount()) {
            er.getBend(i).moveTo(p.x, p.y);
          } else if (er.appendBend(p.x, p.y) == null) {
            break;
          }
        }
      }
      EdgeLabelLayout[] labels = model.getEdgeLabelLayouts(edge);
      for (int i = 0; labels != null && i < Math.min(labels.length, er.labelCount()); i++) {
        er.getLabel(i).setModel(labels[i].getPlacer(), labels[i].getKey());
      }
    }
  }
}
