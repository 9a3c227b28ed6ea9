/*
 * Press, drag and release share the fields lastX, lastY and box plus the editing flag. The press
 * picks one of four branches. A drag either moves the selected nodes or stretches the box. The
 * release turns the box into a selection and ends any node drag.
 */
package app.graph;

import app.base.Node;
import app.base.NodeCursor;
import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Default edit mode of a graph's canvas. A press on a node selects it (shift adds it to the
 * selection) and dragging moves the selected nodes; a press on empty space clears the selection and
 * dragging draws a box whose nodes and bends get selected; a press on a node's label counts as one on the node; a press on an edge or a bend is handed to
 * the child mode for edges when there is one (it gives control back by reactivating this mode), or
 * else selects the edge. A double click on a node or an edge edits its label.
 */
public class EditMode extends ViewMode {
  /**
   * When null, presses on edges select the edge directly.
   */
  private ViewMode edgeMode;
  /**
   * During a node drag these follow the mouse on each drag. During a box drag they keep the press
   * point, which anchors the box.
   */
  private double lastX;
  private double lastY;
  /**
   * Non-null only from a press on empty space until the release.
   */
  private Rectangle2D.Double box;
  private BoundedPaintable boxDrawable;
  private final RectangleRenderer boxRenderer = new RectangleRenderer(new Color(0, 120, 215));

  /** The mode works on the graph of its canvas, which view (or a later setView) gives. */
  public EditMode(GraphView graph, LabelEditor view) {
    setView(view);
  }

  /** Sets the child mode that presses on edges and bends are handed to, or null. */
  public void setEdgeMode(ViewMode edgeMode) {
    this.edgeMode = edgeMode;
  }

  public void mousePressedLeft(double x, double y) {
    GraphView g = getGraph2D();
    HitInfo hit = getHitInfo(x, y);
    Node node = hit.isNodeLabelHandle() ? hit.getNodeLabel().getNode() : hit.getNode();
    // With no recorded press event, the press never adds to the selection.
    boolean add = lastPressEvent != null && isModifierPressed(lastPressEvent);
    lastX = x;
    lastY = y;
    // On a double click a label edit comes first and skips selection. If nothing there has a
    // label, the press is handled as a single one.
    if (lastPressEvent != null && lastPressEvent.getClickCount() == 2 && editLabelAt(hit, node)) {
      return;
    }
    if (node != null) {
      // Pressing an already selected node keeps the selection, so the drag moves all selected
      // nodes.
      if (!g.isNodeSelected(node)) {
        if (!add) {
          g.clearSelection();
        }
        g.setSelected(node, true);
      }
      setEditing(true);
    } else if ((hit.isBendHandle() || hit.isEdgeHandle()) && edgeMode != null) {
      setChild(edgeMode, lastPressEvent);
    } else if (hit.isEdgeHandle()) {
      if (!add) {
        g.clearSelection();
      }
      g.setSelected(hit.getEdge(), true);
    } else {
      if (!add) {
        g.clearSelection();
      }
      box = new Rectangle2D.Double(x, y, 0, 0);
      boxDrawable = boxRenderer.createDrawable(box);
      g.addDrawable(boxDrawable);
    }
    view.refresh();
  }

  private boolean editLabelAt(HitInfo hit, Node node) {
    GraphView g = getGraph2D();
    if (node != null) {
      view.startEdit(g.getNodeRealizer(node).getLabel());
    } else if (hit.isEdgeHandle()) {
      view.startEdit(g.getEdgeRealizer(hit.getEdge()).getLabel());
    } else {
      return false;
    }
    return true;
  }

  public void mouseDraggedLeft(double x, double y) {
    GraphView g = getGraph2D();
    if (isEditing()) {
      NodeCursor selected = g.getSelectedNodes();
      // The offset is taken between grid-snapped positions, so nodes move in grid steps while
      // lastX and lastY keep the raw mouse position.
      g.translateNodes(selected, getGridX(x) - getGridX(lastX), getGridY(y) - getGridY(lastY));
      lastX = x;
      lastY = y;
    } else if (box != null) {
      // setFrameFromDiagonal normalises the corners: press (100,100) and drag to (40,70) give box
      // (40,70) sized 60x30.
      box.setFrameFromDiagonal(lastX, lastY, x, y);
    }
    view.refresh();
  }

  public void mouseReleasedLeft(double x, double y) {
    if (box != null) {
      getGraph2D().removeDrawable(boxDrawable);
      getGraph2D().selectInBox(box.x, box.y, box.width, box.height);
      box = null;
    }
    // Runs after both kinds of drag, so a node drag always ends on release.
    setEditing(false);
    view.refresh();
  }
}
