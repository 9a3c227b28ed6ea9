package app.graph;

/**
 * Holds the object being dragged from a drag source until the drag ends.
 */
public class DragSourceSupport {
  Object draggedObject;

  static void setDraggedObject(DragSourceSupport support, Object object) {
    support.draggedObject = object;
  }
}
