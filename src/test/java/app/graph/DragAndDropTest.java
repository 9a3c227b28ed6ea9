package app.graph;

import static org.junit.jupiter.api.Assertions.*;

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
    realizer.setLocation(100, 0);
    JPanel container = new JPanel(null);
    JPanel inner = new JPanel(null);
    JPanel target = new JPanel();
    container.add(inner);
    inner.setBounds(10, 0, 100, 100);
    inner.add(target);
    target.setBounds(20, 0, 50, 50);
    List<Integer> seen = new ArrayList<>();
    target.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        seen.add(e.getX());
      }
    });
    new DragTarget(canvas, container, target, realizer).dispatchDrag(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, 150, 5, 1, false), 0);
    assertEquals(List.of(20), seen);

    DropAdapter drops = new DropAdapter(new DropManager(canvas, new DefaultEdgeRouter()));
    assertSame(realizer, drops.convertTransferable(new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DropManager.getDefaultFlavor()};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return true;
      }

      public Object getTransferData(DataFlavor flavor) {
        return realizer;
      }
    }));

    DragSourceSupport source = new DragSourceSupport();
    DragSourceSupport.setDraggedObject(source, realizer);
    new DragEndAdapter(source).dragDropEnd(null);
    assertNull(source.getDraggedObject());
    int[] updates = {0};
    new DeferredUpdate(() -> updates[0]++).run();
    assertEquals(1, updates[0]);
  }
}
