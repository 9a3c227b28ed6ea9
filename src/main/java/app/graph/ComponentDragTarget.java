/*
 * Base for passing a canvas's drags to one Swing component painted in it. Subclasses decide how
 * each drag is passed on and which cursor shows, and can use forwardEvent to re-send a mouse event
 * to a component.
 */
package app.graph;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Receiver of the drags a canvas passes on to a Swing component painted in it.
 */
public abstract class ComponentDragTarget {
  private final JComponent target;

  /** The target is a component painted in the view. */
  protected ComponentDragTarget(LabelEditor view, JComponent target) {
    this.target = target;
  }

  public Component getTargetComponent() {
    return target;
  }

  /** Passes a drag event of the canvas on, with the modifiers given. */
  public abstract void dispatchDrag(MouseEvent event, int modifiers);

  /** The cursor the canvas shows over the target. */
  public abstract Cursor currentCursor();

  /** Sends a copy of the event to the component at (x, y) in the component's coordinates. */
  protected void forwardEvent(Component component, MouseEvent event, int x, int y, int modifiers) {
    // The copy keeps the event's id, time, click count, popup trigger and button, but takes the
    // given modifiers and coordinates and has the component as its source.
    component.dispatchEvent(new MouseEvent(component, event.getID(), event.getWhen(), modifiers, x, y,
        event.getClickCount(), event.isPopupTrigger(), event.getButton()));
  }
}
