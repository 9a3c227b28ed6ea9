/*
 * Runs a painter against a new transparent ARGB image of the given size, then disposes the
 * graphics so the returned image is complete for pixel checks.
 */
package app.graph;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

/**
 * Paints into a transparent image for pixel checks.
 */
final class PaintTests {
  private PaintTests() {
  }

  static BufferedImage render(Consumer<Graphics2D> painter, int width, int height) {
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    painter.accept(g);
    g.dispose();
    return image;
  }
}
