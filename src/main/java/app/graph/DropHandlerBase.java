/*
 * Drop listener skeleton. Drag enter and drag over both ask the subclass first whether to reject
 * and then whether to accept, and a drop the subclass does not handle is rejected.
 */
package app.graph;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Drop target listener that asks its subclass whether to reject or accept a drag and to handle a
 * drop.
 */
public abstract class DropHandlerBase extends DropTargetAdapter {
  public abstract boolean rejectDrag(DropTargetDragEvent event);

  public abstract boolean acceptDrag(DropTargetDragEvent event);

  public abstract boolean handleDrop(DropTargetDropEvent event);

  public void dragEnter(DropTargetDragEvent event) {
    dragOver(event);
  }

  public void dragOver(DropTargetDragEvent event) {
    // Reject is checked first and short-circuits, so acceptDrag is never asked about a rejected
    // drag.
    if (rejectDrag(event) || !acceptDrag(event)) {
      event.rejectDrag();
    } else {
      // Accepting echoes the event's own drop action.
      event.acceptDrag(event.getDropAction());
    }
  }

  public void drop(DropTargetDropEvent event) {
    if (!handleDrop(event)) {
      event.rejectDrop();
    }
  }
}
