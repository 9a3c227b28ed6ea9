/*
 * Hands out the RenderState that PER_THREAD supplies. Its boundsBuffer is mutable scratch, so a
 * caller must not keep it across other painting calls.
 */
package app.graph;

import java.awt.geom.Rectangle2D;

/**
 * Scratch objects for painting, one set per thread.
 */
class RenderState {
  private static final PerThreadRenderState PER_THREAD = new PerThreadRenderState();

  final Rectangle2D.Double boundsBuffer = new Rectangle2D.Double();

  static RenderState getInstance() {
    return (RenderState) PER_THREAD.get();
  }
}
