/*
 * Clears the owning drag support's dragged object whenever a drag-and-drop gesture ends, whether
 * or not the drop succeeded.
 */
package app.graph;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndAdapter extends DragSourceAdapter
{
	private final DragSourceSupport owner;

	DragEndAdapter(DragSourceSupport dragSupport)
	{
		this.owner = dragSupport;
	}

	public void dragDropEnd(DragSourceDropEvent dropEvent)
	{
		DragSourceSupport.setDraggedObject(this.owner, null);
	}
}
