/*
 * Paints a settable shape in a settable colour: first a fill at alpha 64 of 255 behind, then the
 * outline in full colour in front. With no shape set, both passes paint nothing.
 */
package app.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Paints a shape in two passes: a translucent background, then the outline in front.
 */
class BasePainter {
  private Shape shape;
  private Color color = Color.BLUE;

  void setShape(Shape shape) {
    this.shape = shape;
  }

  void setColor(Color color) {
    this.color = color;
  }

  void paintBackground(Graphics2D gfx) {
    if (shape != null) {
      // The new colour keeps the RGB of the set colour and replaces its alpha, so a set colour
      // that is already translucent is also painted at 64.
      gfx.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 64));
      gfx.fill(shape);
    }
  }

  void paintForeground(Graphics2D gfx) {
    if (shape != null) {
      gfx.setColor(color);
      gfx.draw(shape);
    }
  }
}
