/*
 * Painter base whose two entry points differ only in the sloppy flag they pass to the one abstract
 * paintNode, which subclasses implement. The colour helpers give darker fill and line colours for
 * selected nodes.
 */
package app.graph;

import a.G.Gf;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Base of node painters: paints a node realizer in full or in the quick (sloppy) form. As the
 * painter handler of a node configuration it paints the configured node in full.
 */
public abstract class AbstractNodePainter implements Gf {
  public void paint(NodeRealizer node, Graphics2D gfx) {
    paintNode(node, gfx, false);
  }

  public void paintSloppy(NodeRealizer node, Graphics2D gfx) {
    paintNode(node, gfx, true);
  }

  protected abstract void paintNode(NodeRealizer node, Graphics2D gfx, boolean sloppy);

  /**
   * The graphics argument is not read here; the answer is the realizer's own selection flag.
   */
  protected boolean isSelected(NodeRealizer node, Graphics2D gfx) {
    return node.isSelected();
  }

  /** The node's fill colour, darker when selected; null for none. */
  protected Color getFillColor(NodeRealizer node, boolean selected) {
    Color fill = node.getFillColor();
    // The null check comes first because darker cannot be called on a null colour; unselected
    // nodes keep their colour unchanged.
    return fill != null && selected ? fill.darker() : fill;
  }

  /** The node's line colour, darker when selected; null for none. */
  protected Color getLineColor(NodeRealizer node, boolean selected) {
    Color line = node.getLineColor();
    return line != null && selected ? line.darker() : line;
  }
}
