package app.graph;

import app.base.Edge;
import app.base.Node;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Graph that paints its view edge and its view node.
 */
class CompositeGraphView extends GraphView implements BoundedPaintable {

  public void paint(Graphics2D gfx)
  {
    // The edge is painted first, so the node ends up on top.
    getEdgeRealizer(getViewEdge()).paint(gfx);
    getNodeRealizer(getViewNode()).paint(gfx);
  }
  
  /** The preview edge: the first edge of this graph. */
  Edge getViewEdge()
  {
    return firstEdge();
  }

  /** The preview node: the last node of this graph, where the preview edge ends. */
  Node getViewNode()
  {
    return lastNode();
  }

  public Rectangle getBounds()
  {
    return getBounds2();
  }
}
