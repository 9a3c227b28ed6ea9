/*
 * Starts an AWT drag of one node realizer, offered only under the DropManager's flavor, and
 * records it as the dragged object so it can be read while the drag runs. A static setter lets
 * package code replace the recorded object.
 */
package app.graph;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

/**
 * Starts drags of node realizers and holds the one being dragged until the drag ends.
 */
public class DragSourceSupport {
  private Object draggedObject;

  public Object getDraggedObject() {
    return draggedObject;
  }

  static void setDraggedObject(DragSourceSupport support, Object object) {
    support.draggedObject = object;
  }

  /** Drags the realizer as the drop manager's default flavor. */
  public void startDrag(DragGestureEvent gesture, final NodeRealizer realizer) {
    // Recorded before the drag starts, so the object can be read from the first drag event on.
    draggedObject = realizer;
    Transferable data = new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DropManager.getDefaultFlavor()};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DropManager.getDefaultFlavor().equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Only the one flavor is served; a request for any other flavor throws, as the
        // Transferable contract requires.
        if (!isDataFlavorSupported(flavor)) {
          throw new UnsupportedFlavorException(flavor);
        }
        return realizer;
      }
    };
    // DefaultCopyDrop is the copy drag cursor, and the end adapter receives this support object.
    gesture.startDrag(DragSource.DefaultCopyDrop, data, new DragEndAdapter(this));
  }
}
