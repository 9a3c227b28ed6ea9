/*
 * Lets a canvas accept dropped node realizers. The manager stores itself as a client property of
 * its canvas, so the static process methods can find it from any drag event's component. During a
 * drag, route asks the router for the edge under the pointer and shows it through the edge handler
 * as a drawable. On a drop, the realizer is copied, centred at the drop point and added as a node,
 * and the handler splits the remembered edge through it.
 */
package app.graph;

import app.base.Node;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import javax.swing.JComponent;

/**
 * Drops node realizers onto a canvas: a drop makes a node centred at the drop point, and the edge
 * router splits the edge under that point through the new node.
 */
public class DropManager {
  /**
   * Flavor for NodeRealizer objects, shared by the drag source and every manager.
   */
  private static final DataFlavor DEFAULT_FLAVOR = new DataFlavor(NodeRealizer.class, "Node realizer");
  private final LabelEditor view;
  private final EdgeRouter router;
  private final EdgeHandler handler;

  public DropManager(LabelEditor view, EdgeRouter router) {
    this.view = view;
    this.router = router;
    this.handler = router.createEdgeHandler();
    // The key is the class itself, so a canvas holds at most one manager and a later one replaces
    // the earlier.
    view.putClientProperty(DropManager.class, this);
  }

  /** Makes the canvas a drop target handled by this manager. */
  public void install() {
    // The DropTarget starts active on the canvas, accepts copy actions and sends its events to a
    // DropAdapter that wraps this manager.
    new DropTarget(view, DnDConstants.ACTION_COPY, new DropAdapter(this), true);
  }

  /** The flavor of a dragged node realizer. */
  public static DataFlavor getDefaultFlavor() {
    return DEFAULT_FLAVOR;
  }

  private static DropManager of(Component component) {
    // A non-Swing component, or a canvas without a manager, gives null, which makes process return
    // false.
    return component instanceof JComponent ? (DropManager) ((JComponent) component).getClientProperty(DropManager.class) : null;
  }

  /** A drag of the flavor over a managed canvas: shows the edge it would split. */
  public static boolean process(DropTargetDragEvent event, DataFlavor flavor) {
    DropManager manager = of(event.getDropTargetContext().getComponent());
    if (manager == null || !event.isDataFlavorSupported(flavor)) {
      return false;
    }
    manager.route(event.getLocation().x, event.getLocation().y);
    return true;
  }

  /** A drop of the flavor on a managed canvas: adds the node and splits the edge under it. */
  public static boolean process(DropTargetDropEvent event, DataFlavor flavor) {
    DropManager manager = of(event.getDropTargetContext().getComponent());
    if (manager == null || !event.isDataFlavorSupported(flavor)) {
      return false;
    }
    // AWT requires the drop to be accepted before the transfer data is read.
    event.acceptDrop(DnDConstants.ACTION_COPY);
    Object data = manager.convertTransferable(event.getTransferable());
    boolean done = data instanceof NodeRealizer && manager.drop((NodeRealizer) data, event.getLocation().x, event.getLocation().y);
    // Success is reported only when the data was a realizer and the drop went through.
    event.dropComplete(done);
    return done;
  }

  /** The dragged object of the default flavor, or null when it cannot be read. */
  public Object convertTransferable(Transferable transferable) {
    try {
      return transferable.getTransferData(DEFAULT_FLAVOR);
    } catch (Exception e) {
      return null;
    }
  }

  /** Shows the edge under the screen point. */
  void route(int x, int y) {
    GraphView graph = view.getGraph();
    // The handler is taken out before routing and added back afterwards, so the feedback drawable
    // is registered again with the edge just found.
    graph.removeDrawable(handler);
    // The router works in world coordinates, so the screen point is converted first.
    router.routeEdge(view, view.toWorldCoordX(x), view.toWorldCoordY(y), handler);
    graph.addDrawable(handler);
    view.refresh();
  }

  /** Adds a copy of the realizer centred at the screen point and splits the edge there. */
  boolean drop(NodeRealizer realizer, int x, int y) {
    GraphView graph = view.getGraph();
    // Routing at the drop point first makes the handler remember the edge under that point, even
    // if the last drag event was somewhere else.
    route(x, y);
    // The feedback drawable is removed so the graph no longer shows the highlight after the drop.
    graph.removeDrawable(handler);
    // A copy is added, so the same dragged realizer can be dropped again.
    NodeRealizer copy = realizer.createCopy();
    copy.setCenter(view.toWorldCoordX(x), view.toWorldCoordY(y));
    Node node = graph.createNode(copy);
    handler.drop(node);
    view.refresh();
    // Once this point is reached the drop always counts as done.
    return true;
  }
}
