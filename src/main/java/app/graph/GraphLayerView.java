/*
 * Paints the first edge of this graph and, while the host reports an active overlay, draws one
 * overlay for either the host's active label or the hovered node's realizer. getBounds starts from
 * the graph's own bounds and grows them by the overlay areas. It reads the same host state through
 * static accessors at call time. When both a label and a hovered node are set, getBounds covers
 * both areas, while paint draws only one of them.
 */
package app.graph;

import app.base.Edge;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.geom.Rect;

/**
 * Graph that paints its view edge and, while the host's overlay is active,
 * the overlay for the active label or the hovered node.
 */
class GraphLayerView extends GraphView implements BoundedPaintable {
  GraphLayerView(GraphViewHost host_)
  {
    host = host_;
  }

  public void paint(Graphics2D gfx)
  {
    getEdgeRealizer(getViewEdge()).paint(gfx);

    // The label takes precedence, so the hovered node is painted only when there is no visible
    // active label.
    if (GraphViewHost.isOverlayActive(host))
    {
      if (host.isLabelVisible() && GraphViewHost.getActiveLabel(host)!=null)
      {
        host.paintOverlay(gfx, GraphViewHost.getActiveLabel(host));
      }
      else if (GraphViewHost.getHoveredNode(host)!=null)
      {
        host.paintOverlay(gfx, host.getGraph()
            .getNodeRealizer(GraphViewHost.getHoveredNode(host)));
      }
    }
  }
  
  /** The preview edge: the first edge of this graph. */
  Edge getViewEdge()
  {
    return firstEdge();
  }

  public Rectangle getBounds()
  {
    Rectangle result = getBounds2();
    
    if (GraphViewHost.isOverlayActive(host))
    {
      if (GraphViewHost.getHoveredNode(host)!=null)
      {
        NodeRealizer hovered = host.getGraph()
          .getNodeRealizer(GraphViewHost.getHoveredNode(host));
       
        Rectangle area = host.getNodeShape(hovered).getBounds();
        // union returns a new rectangle, so result is replaced here, not changed in place.
        result = result.union(area).getBounds();
      }
      
      if (host.isLabelVisible() && GraphViewHost.getActiveLabel(host)!=null)
      {
        LabelItem lv = GraphViewHost.getActiveLabel(host);
        
        Rect geometry = lv.getBoundingBox();
        // Adding the two opposite corners of the label's box grows result to enclose the box,
        // changing result in place.
        result.add(geometry.getX(), geometry.getY());
        result.add(geometry.getX() + geometry.getWidth(),
                   geometry.getY() + geometry.getHeight());
      }
    }
    
    return result;
  }
  
  private final GraphViewHost host;
}
