/*
 * Decides which graph elements one painting layer gives and in what order, under its flags.
 * getItems filters by a bit mask of element kinds and builds a fresh read-only list on each call,
 * so the order reflects the graph and the selection at that moment.
 */
package app.graph;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Paint state of one layer of a GraphPainter. A layer that is not enabled or not visible gives no
 * elements. Otherwise it gives the edges, then the nodes, in graph order; while active, they are
 * sorted by their hierarchy layer (so each layer forms one group, edges before nodes), and while
 * highlighted, the selected elements of each kind come last, so they are painted on top.
 */
class LayerState implements GraphLayer {
  private final GraphPainter owner;
  private boolean active;
  private boolean enabled = true;
  private boolean visible = true;
  private boolean selectable = true;
  private boolean highlighted;

  LayerState(GraphPainter owner) {
    this.owner = owner;
  }

  public Iterator getItems(GraphView graph, int types) {
    List<Object> items = new ArrayList<>();
    if (enabled && visible) {
      List<Object> selected = new ArrayList<>();
      // The kind check sits in the loop condition, so with the EDGES bit clear no edge is visited.
      for (EdgeCursor edges = graph.edges(); (types & EDGES) != 0 && edges.ok(); edges.next()) {
        Edge edge = edges.edge();
        (highlighted && graph.isEdgeSelected(edge) ? selected : items).add(edge);
      }
      // Selected edges go after the unselected ones but before any node; the list is then emptied
      // and reused for the nodes.
      items.addAll(selected);
      selected.clear();
      for (NodeCursor nodes = graph.nodes(); (types & NODES) != 0 && nodes.ok(); nodes.next()) {
        Node node = nodes.node();
        (highlighted && graph.isNodeSelected(node) ? selected : items).add(node);
      }
      items.addAll(selected);
      if (active) {
        // List.sort is stable, so within one hierarchy layer the earlier order stays: edges before
        // nodes, selected last. Example: an unselected edge e1, a selected edge e2 and a node n1,
        // all in layer 0, stay e1, e2, n1.
        items.sort(Comparator.comparingInt(item -> item instanceof Edge
            ? owner.getLayer(graph, (Edge) item) : owner.getLayer(graph, (Node) item)));
      }
    }
    return Collections.unmodifiableList(items).iterator();
  }

  boolean isActive() {
    return active;
  }

  void setActive(boolean active) {
    this.active = active;
  }

  boolean isEnabled() {
    return enabled;
  }

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  boolean isVisible() {
    return visible;
  }

  void setVisible(boolean visible) {
    this.visible = visible;
  }

  boolean isSelectable() {
    return selectable;
  }

  void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  boolean isHighlighted() {
    return highlighted;
  }

  void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }
}
