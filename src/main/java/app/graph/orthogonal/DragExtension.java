/*
 * Keeps the routing context of the latest route() call and the state of the current drag.
 * startDrag stores the drag before it calls updateSelection, so the hook can already read
 * getDrag(), and reset clears both.
 */
package app.graph.orthogonal;

import java.util.List;

/**
 * Plug-in of the interactive orthogonal segment drag. The drag calls route() for each routing
 * run, startDrag() when a segment is grabbed, then the other hooks while it moves, and reset()
 * at the end.
 */
abstract class DragExtension {
  private RoutingContext context;
  private DragState drag;

  /**
   * A subclass that overrides this without calling super leaves getContext() returning the old or
   * null context.
   */
  protected void route(RoutingContext ctx) {
    this.context = ctx;
  }

  /** Remembers the drag and lets the extension update its selection. */
  void startDrag(DragState m) {
    this.drag = m;
    updateSelection(m);
  }

  protected abstract void updateSelection(DragState m);

  /** Adds the segments that move with the dragged one. */
  protected abstract void addMovable(List segments);

  protected abstract void updateCandidates(DragState m);

  protected abstract void refreshSegment(DragState m);

  /**
   * After reset both getters return null until the next route() and startDrag() calls.
   */
  protected void reset() {
    this.context = null;
    this.drag = null;
  }

  RoutingContext getContext() {
    return context;
  }

  DragState getDrag() {
    return drag;
  }
}
