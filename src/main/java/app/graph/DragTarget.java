/*
 * Forwards a mouse drag on a node's view to an embedded Swing component. The event point is turned
 * into world coordinates and made relative to the node realizer's origin. It is then shifted into
 * the target component's own coordinates by walking the parent chain up to a given container. The
 * cursor shown is the target component's cursor.
 */
package app.graph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * DragTarget: nested drag target handling with coordinate translation.
 */
final class DragTarget extends ComponentDragTarget {
    private final NodeRealizer realizer;
    private final JComponent container;
    private final LabelEditor outer;

    DragTarget(LabelEditor viewParent, JComponent container, JComponent component, NodeRealizer realizer) {
        super(viewParent, component);
        this.outer = viewParent;
        this.container = container;
        this.realizer = realizer;
    }

    /**
     * Example: world x 150 with realizer x 100 gives offset 50; a target at x 10 inside a panel at
     * x 5 inside the container ends at 35. If the walk reaches a null parent before the container,
     * nothing is forwarded. When NodeRealizer.stopLoop is set, the walk stops at once and the
     * offsets stay relative to the realizer.
     */
    public void dispatchDrag(MouseEvent event, int modifier) {
        boolean flag = NodeRealizer.stopLoop;
        int offsetX = (int) (outer.toWorldCoordX(event.getX()) - realizer.getX());
        int offsetY = (int) (outer.toWorldCoordY(event.getY()) - realizer.getY());
        Component component = getTargetComponent();
        if (!component.isVisible()) {
            return;
        }
        Container found;
        // walk up from the target component to the container, translating the offsets
        while (true) {
            if (component != container) {
                found = (Container) component;
                if (flag) break;
                if (found != null) {
                    offsetX -= component.getX();
                    offsetY -= component.getY();
                    component = component.getParent();
                    if (!flag) continue;
                }
            }
            found = (Container) component;
            break;
        }
        if (found != null) {
            super.forwardEvent(getTargetComponent(), event, offsetX, offsetY, modifier);
        }
    }

    public Cursor currentCursor() {
        return getTargetComponent().getCursor();
    }
}
