/*
 * Subclasses override the left, right and move hooks, which do nothing here. Each MouseEvent
 * handler records the event, converts its pixel position with the view's toWorldCoord methods and
 * chooses a hook by button. The view must be set before events arrive or getters run, because they
 * all dereference it.
 */
package app.graph;

import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Interaction mode of a canvas. While active, it receives the canvas's mouse events, remembers the
 * last ones and turns them into callbacks in world coordinates. A mode can hand control to a child
 * mode, which gets the events until it reactivates its parent.
 */
public abstract class ViewMode extends MouseInputAdapter {
  protected LabelEditor view;
  protected MouseEvent lastPressEvent;
  protected MouseEvent lastDragEvent;
  protected MouseEvent lastReleaseEvent;
  protected MouseEvent lastMoveEvent;
  /**
   * A new mode counts as active until setChild or reactivateParent switches it.
   */
  private boolean active = true;
  private boolean editing;
  private ViewMode parent;

  /**
   * Attaches the mode to a canvas, or detaches it with null.
   */
  public void setView(LabelEditor view) {
    this.view = view;
  }

  public GraphView getGraph2D() {
    return view.getGraph();
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isEditing() {
    return editing;
  }

  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  /**
   * Hands control to the child: this mode stops receiving events, the child starts on the canvas
   * and gets the press that started it.
   */
  public void setChild(ViewMode child, MouseEvent press) {
    // The child gets the view before the press is forwarded, so its coordinate conversion works.
    child.parent = this;
    child.setView(view);
    setActive(false);
    child.setActive(true);
    // The contains check keeps a child that is already on the canvas from being added twice.
    if (!view.getViewModes().contains(child)) {
      view.addViewMode(child);
    }
    if (press != null) {
      child.mousePressed(press);
    }
  }

  /**
   * Gives control back to the parent mode: this mode leaves the canvas.
   */
  public void reactivateParent() {
    // A mode without a parent does nothing here. The parent link is cleared afterwards, so a
    // second call does nothing either.
    if (parent != null) {
      setActive(false);
      view.removeViewMode(this);
      parent.setActive(true);
      parent = null;
    }
  }

  /** What lies at the world point. */
  public HitInfo getHitInfo(double x, double y) {
    return view.getHitInfo(x, y);
  }

  /** Snaps a world x to the canvas grid, or returns it unchanged without a grid. */
  public double getGridX(double x) {
    double grid = view.getGridResolution();
    // Math.round rounds halves up: with a grid of 10, 23 gives 20, 25 gives 30 and -25 gives -20.
    return grid > 0 ? Math.round(x / grid) * grid : x;
  }

  public double getGridY(double y) {
    double grid = view.getGridResolution();
    return grid > 0 ? Math.round(y / grid) * grid : y;
  }

  /** Whether the modifier that changes the gesture (shift) is held. */
  public boolean isModifierPressed(MouseEvent e) {
    return e.isShiftDown();
  }

  /** Stops a running gesture. */
  public void cancelEditing() {
    setEditing(false);
  }

  public void mousePressed(MouseEvent e) {
    lastPressEvent = e;
    double x = view.toWorldCoordX(e.getX());
    double y = view.toWorldCoordY(e.getY());
    // Only the right button goes to the Right hooks; left and middle presses both go to the Left
    // ones.
    if (SwingUtilities.isRightMouseButton(e)) {
      mousePressedRight(x, y);
    } else {
      mousePressedLeft(x, y);
    }
  }

  public void mouseDragged(MouseEvent e) {
    lastDragEvent = e;
    double x = view.toWorldCoordX(e.getX());
    double y = view.toWorldCoordY(e.getY());
    // isRightMouseButton reads the held buttons from the drag event's modifiers.
    if (SwingUtilities.isRightMouseButton(e)) {
      mouseDraggedRight(x, y);
    } else {
      mouseDraggedLeft(x, y);
    }
  }

  public void mouseReleased(MouseEvent e) {
    lastReleaseEvent = e;
    double x = view.toWorldCoordX(e.getX());
    double y = view.toWorldCoordY(e.getY());
    if (SwingUtilities.isRightMouseButton(e)) {
      mouseReleasedRight(x, y);
    } else {
      mouseReleasedLeft(x, y);
    }
  }

  public void mouseMoved(MouseEvent e) {
    lastMoveEvent = e;
    // Moves are not split by button and all go to the single mouseMoved(x, y) hook.
    mouseMoved(view.toWorldCoordX(e.getX()), view.toWorldCoordY(e.getY()));
  }

  public void mousePressedLeft(double x, double y) {
  }

  public void mousePressedRight(double x, double y) {
  }

  public void mouseDraggedLeft(double x, double y) {
  }

  public void mouseDraggedRight(double x, double y) {
  }

  public void mouseReleasedLeft(double x, double y) {
  }

  public void mouseReleasedRight(double x, double y) {
  }

  public void mouseMoved(double x, double y) {
  }
}
