/*
 * Defers painting and bounds of one fixed rectangle to the renderer that created it, so the
 * rectangle can be passed around as a bounded paintable.
 */
package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Paints a rectangle through the owning renderer.
 */
class RectanglePainter implements BoundedPaintable {
    private final Rectangle2D rect;
    private final RectangleRenderer outer;

    RectanglePainter(RectangleRenderer rendererParent, Rectangle2D rect) {
        this.outer = rendererParent;
        this.rect = rect;
    }

    public void paint(Graphics2D graphics) {
        outer.paintRectangle(graphics, rect);
    }

    public Rectangle getBounds() {
        return outer.rectangleBounds(rect);
    }
}
