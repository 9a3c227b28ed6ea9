package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import app.geom.BoundingBox;

/**
 * Graph that paints its view edge and, while the host's overlay is active,
 * the overlay for the active label or the hovered node.
 */
class GraphLayerView extends Graph2D implements BoundedPaintable {
  GraphLayerView(GraphViewHost host_)
  {
    host = host_;
  }

  public void paint(Graphics2D gfx)
  {
    getEdgeView(getViewEdge()).paint(gfx);

    // The label overlay takes precedence. When a label is visible and active, the hovered node
    // gets no overlay.
    if (GraphViewHost.isOverlayActive(host))
    {
      if (host.isLabelVisible() && GraphViewHost.getActiveLabel(host)!=null)
      {
        host.paintOverlay(gfx, GraphViewHost.getActiveLabel(host));
      }
      else if (GraphViewHost.getHoveredNode(host)!=null)
      {
        host.paintOverlay(gfx, host.getGraph()
            .getNodeView(GraphViewHost.getHoveredNode(host)));
      }
    }
  }
  
  public Rectangle getBounds()
  {
    Rectangle result = getBounds2();
    
    // Both the hovered node and the active label are added, so the bounds cover whichever overlay
    // paint draws.
    if (GraphViewHost.isOverlayActive(host))
    {
      if (GraphViewHost.getHoveredNode(host)!=null)
      {
        GraphNodeView hovered = host.getGraph()
          .getNodeView(GraphViewHost.getHoveredNode(host));
       
        Rectangle area = host.getNodeShape(hovered).getBounds();
        result = result.union(area).getBounds();
      }
      
      if (host.isLabelVisible() && GraphViewHost.getActiveLabel(host)!=null)
      {
        LabelView lv = GraphViewHost.getActiveLabel(host);
        
        BoundingBox geometry = lv.getBoundingBox();
        // Both corners of the label box are added, so the whole box lies inside the result.
        result.add(geometry.getX(), geometry.getY());
        result.add(geometry.getX() + geometry.getWidth(),
                   geometry.getY() + geometry.getHeight());
      }
    }
    
    return result;
  }
  
  private final GraphViewHost host;
}
