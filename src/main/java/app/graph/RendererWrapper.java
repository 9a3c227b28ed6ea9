/*
 * A JComponent named after the painter's class, whose repaint requests do nothing.
 */
package app.graph;

import javax.swing.JComponent;

/**
 * Temporary parent that attaches a renderer component to the canvas while it paints; it asks for
 * no repaints, so painting a node does not schedule another paint.
 */
class RendererWrapper extends JComponent {
  RendererWrapper(NodeCellRendererPainter painter) {
    setName(painter.getClass().getSimpleName());
  }

  /**
   * The no-argument repaint of Component ends in this overload, so it is dropped as well.
   */
  public void repaint(long time, int x, int y, int width, int height) {
  }
}
