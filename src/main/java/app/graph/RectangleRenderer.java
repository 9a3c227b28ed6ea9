/*
 * Holds one colour and paints rectangles in it; a RectanglePainter made by createDrawable keeps
 * this renderer and the rectangle, and rectangleBounds gives the area a paint touches.
 */
package app.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Paints rectangles such as a selection box: filled translucent and outlined.
 */
class RectangleRenderer {
  private final Color color;

  RectangleRenderer(Color color) {
    this.color = color;
  }

  /** A drawable for the rectangle, painted by this renderer. */
  BoundedPaintable createDrawable(Rectangle2D rect) {
    return new RectanglePainter(this, rect);
  }

  void paintRectangle(Graphics2D gfx, Rectangle2D rect) {
    // The fill keeps the colour's red, green and blue but fixes alpha at 48 of 255, whatever alpha
    // the stored colour has.
    gfx.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 48));
    gfx.fill(rect);
    gfx.setColor(color);
    gfx.setStroke(new BasicStroke(1));
    gfx.draw(rect);
  }

  /** The painted area: the rectangle plus the outline's pixel. */
  Rectangle rectangleBounds(Rectangle2D rect) {
    Rectangle bounds = rect.getBounds();
    // The one-pixel outline reaches one pixel past getBounds on the right and bottom, so a 10x5
    // box reports 11x6.
    bounds.width++;
    bounds.height++;
    return bounds;
  }
}
