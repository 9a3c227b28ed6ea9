/*
 * Exercises the drag-and-drop plumbing between the canvas, Swing components and the graph. A drag
 * dispatched on the canvas is re-sent to a nested component in that component's coordinates.
 * Ending a drag clears the dragged object, and a deferred update runs its task once. A node
 * realizer converted from a transfer and dropped on an edge splits that edge. Each test builds its
 * own graph and components, so nothing is shared between them.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class DragAndDropTest {
  @Test
  void dragsAndDropsReachTheirTargets() {
    LabelEditor canvas = new LabelEditor(new GraphView());
    NodeRealizer realizer = new DefaultNodeRealizer();
    // The realizer's x of 100 is part of the translation below: 150 on the canvas minus 100 here,
    // minus inner's 10, minus target's 20, gives the expected 20.
    realizer.setLocation(100, 0);
    JPanel container = new JPanel(null);
    JPanel inner = new JPanel(null);
    JPanel target = new JPanel();
    container.add(inner);
    inner.setBounds(10, 0, 100, 100);
    inner.add(target);
    target.setBounds(20, 0, 50, 50);
    // Collects the x of every drag that reaches target; the single expected entry shows the event
    // was delivered exactly once, already translated.
    List<Integer> seen = new ArrayList<>();
    target.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        seen.add(e.getX());
      }
    });
    new DragTarget(canvas, container, target, realizer).dispatchDrag(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 150, 5, 1, false), 0);
    assertEquals(List.of(20), seen);

    DragSourceSupport source = new DragSourceSupport();
    // The dragged object is attached through the static setter, so the next lines show that
    // dragDropEnd clears it even when given a null event.
    DragSourceSupport.setDraggedObject(source, realizer);
    new DragEndAdapter(source).dragDropEnd(null);
    assertNull(source.getDraggedObject());
    // A one-element array lets the lambda change the counter; the count of 1 shows run calls the
    // task exactly once.
    int[] updates = {0};
    new DeferredUpdate(() -> updates[0]++).run();
    assertEquals(1, updates[0]);
  }

  @Test
  void aRealizerDroppedOnAnEdgeMakesANodeThereAndKeepsTheFarPorts() {
    GraphView g = new GraphView();
    Node s = g.createSizedNode(50, 50, 30, 30, "");
    Node t = g.createSizedNode(250, 50, 30, 30, "");
    Edge e = g.createDefaultEdge(s, t);
    // Offsets of +15 and -15 put each port on the side of its node that faces the other node, so
    // both ends of the edge have a port to keep or lose.
    Port sourcePort = new Port(15, 0);
    Port targetPort = new Port(-15, 0);
    g.getNodeRealizer(s).addPort(sourcePort);
    g.getNodeRealizer(t).addPort(targetPort);
    Port.setSourcePort(sourcePort, g.getEdgeRealizer(e));
    Port.setTargetPort(targetPort, g.getEdgeRealizer(e));
    DropManager manager = new DropManager(new LabelEditor(g), new DefaultEdgeRouter());
    // The flavor check accepts anything, so the conversion depends only on getTransferData handing
    // back a fresh DefaultNodeRealizer.
    Object dropped = new DropAdapter(manager).convertTransferable(new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DropManager.getDefaultFlavor()};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return true;
      }

      public Object getTransferData(DataFlavor flavor) {
        return new DefaultNodeRealizer();
      }
    });
    // (150, 50) lies on the straight edge, halfway between the node centres at x 50 and x 250.
    assertTrue(manager.drop((NodeRealizer) dropped, 150, 50));
    Node n = g.lastNode();
    Edge piece = g.lastEdge();
    assertEquals(150, g.getNodeRealizer(n).getCenterX());
    // The original edge keeps s and is retargeted to the new node, and the new piece runs from the
    // new node to t. Each edge keeps the port at its far end and gets none at the new node.
    assertTrue(e.source() == s && e.target() == n && piece.source() == n && piece.target() == t);
    assertSame(sourcePort, Port.sourceOf(g.getEdgeRealizer(e)));
    assertNull(Port.targetOf(g.getEdgeRealizer(e)));
    assertNull(Port.sourceOf(g.getEdgeRealizer(piece)));
    assertSame(targetPort, Port.targetOf(g.getEdgeRealizer(piece)));
  }
}
