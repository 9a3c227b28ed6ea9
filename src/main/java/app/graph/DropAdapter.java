/*
 * Links drop-target events to a DropManager: drags are never rejected, drag and drop events go to
 * the static DropManager.process with the default flavor, and transferables are converted by the
 * held manager instance.
 */
package app.graph;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class DropAdapter extends DropHandlerBase {
  private final DropManager manager;

  DropAdapter(DropManager manager) {
    this.manager = manager;
  }

  public boolean rejectDrag(DropTargetDragEvent event) {
    return false;
  }

  public boolean acceptDrag(DropTargetDragEvent event) {
    return DropManager.process(event, DropManager.getDefaultFlavor());
  }

  public boolean handleDrop(DropTargetDropEvent event) {
    return DropManager.process(event, DropManager.getDefaultFlavor());
  }

  protected Object convertTransferable(final Transferable tr) {
    return manager.convertTransferable(tr);
  }

}
