/*
 * Looks up the RenderKeys.TARGET hint of a Graphics2D.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Reads painting context from a Graphics2D.
 */
final class RenderUtil {
  private RenderUtil() {
  }

  /** The render target the Graphics paints for, or null. */
  static RenderTarget getTarget(Graphics2D gfx) {
    // The cast holds because the TARGET key accepts only null or RenderTarget instances.
    return (RenderTarget) gfx.getRenderingHint(RenderKeys.TARGET);
  }
}
