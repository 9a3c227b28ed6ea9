package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Graph that paints its view edge and its view node.
 */
class CompositeGraphView extends Graph2D implements BoundedPaintable {

  public void paint(Graphics2D gfx)
  {
    // The edge is painted first, so the node ends up on top.
    getEdgeView(getViewEdge()).paint(gfx);
    getNodeView(getViewNode()).paint(gfx);
  }
  
  public Rectangle getBounds()
  {
    Rectangle result = getBounds2();
    return result;
  }
}
