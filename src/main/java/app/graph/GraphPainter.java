package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.graph.hierarchy.HierarchyManager;

/**
 * Paints the nodes and edges of a {@link GraphView}.
 * <p>
 * Normal painting takes its elements from the primary {@link GraphLayer},
 * sloppy painting from the secondary one. While the primary state is active,
 * consecutive elements of the same layer are painted as a group between
 * {@link #onLayerBegin(Graphics2D, int, boolean)} and
 * {@link #onLayerEnd(Graphics2D, int, boolean)}.
 * </p>
 */
public class GraphPainter implements GraphContentPainter {
  /** Current render hint, if any. */
  private RenderHint renderHint;
  /** Primary layer. */
  private final LayerState primaryState;
  /** Secondary layer. */
  private final LayerState secondaryState;
  /** An additional bounds margin to be used during painting. */
  private int margin = 10;
  /** optional user object */
  private Object userObject;
  
  /**
   * Creates a GraphPainter with a primary and a secondary state.
   */
  public GraphPainter()
  {
    // The two states are separate objects. Setters that touch both keep them in step; the others
    // change only one.
    this.primaryState = new LayerState(this);
    this.secondaryState = new LayerState(this);
  }

  /**
   * Returns the state used for normal painting.
   */
  public GraphLayer getPrimaryState()
  {
    return this.primaryState;
  }
  
  /**
   * Returns the state used for sloppy painting.
   */
  public GraphLayer getSecondaryState()
  {
    return this.secondaryState;
  }

  /**
   * Decides between layered and plain painting, for normal and for sloppy passes alike.
   */
  public boolean isPrimaryActive()
  {
    return this.primaryState.isActive();
  }

  public void setActive(final boolean active)
  {
    this.primaryState.setActive(active);
    this.secondaryState.setActive(active);
  }

  public void setPrimaryEnabled(final boolean visible)
  {
    this.primaryState.setEnabled(visible);
  }

  public boolean isPrimaryVisible()
  {
    return this.primaryState.isEnabled();
  }

  public RenderHint getRenderHint()
  {
    return renderHint;
  }

  public void setRenderHint(RenderHint hint)
  {
    renderHint = hint;
  }

  public void setSelectable(final boolean selectable)
  {
    this.primaryState.setSelectable(selectable);
    this.secondaryState.setSelectable(selectable);
  }

  public boolean isSelectable()
  {
    return this.primaryState.isSelectable();
  }

  public void setHighlighted(final boolean highlighted)
  {
    this.primaryState.setHighlighted(highlighted);
    this.secondaryState.setHighlighted(highlighted);
  }

  public boolean isHighlighted()
  {
    return this.primaryState.isHighlighted();
  }

  /**
   * Sets the margin by which the clip is grown on each side before deciding
   * which elements to paint.
   */
  public void setMargin(int margin)
  {
    // A negative margin shrinks the clip. The same value also widens the render hint's clip a
    // second time.
    this.margin = margin;
  }

  /**
   * Returns the margin that influences the bounds during painting.
   */
  public int getMargin()
  {
    return this.margin;
  }

  public void setSecondaryEnabled(final boolean visible)
  {
    this.secondaryState.setVisible(visible);
  }

  public boolean isSecondaryVisible()
  {
    return this.secondaryState.isVisible();
  }
  
  /*
   * --- painting methods. ---
   */

  public void paint(Graphics2D gfx, GraphView graph)
  {
    // Graphics.getClipBounds returns null when no clip is set, so the whole graph's bounds are
    // used instead.
    Rectangle clip = gfx.getClipBounds();
    if (clip == null)
    {
      clip = graph.getBounds2();
    }

    // Grows the clip on every side so elements just outside it are still painted. With margin 10,
    // x 0 and width 100 become x -10 and width 120.
    clip.x -= margin;
    clip.y -= margin;
    clip.width += 2 * margin;
    clip.height += 2 * margin;

    RenderHint rh = renderHint;
    Object oldValue = null;
    if (rh != null)
    {
      prepareRenderHint(rh, graph, clip);
      
      // The previous hint value is saved and put back afterwards, so this hint does not stay on
      // the Graphics for later painting.
      oldValue = gfx.getRenderingHint(RenderKeys.KEY);
      gfx.setRenderingHint(RenderKeys.KEY,
        RenderKeys.createValue(graph,rh));
    }
    
    paintLayers(graph, gfx, clip, false);
    
    if (rh != null)
    {
      gfx.setRenderingHint(RenderKeys.KEY, oldValue);
    } 
  }

  private void paintLayers(GraphView graph, Graphics2D gfx, Rectangle clip,
      boolean sloppy)
  {
    final LayerPainter providedPainter;
    
    GraphLayer ga;
    
    // Sloppy passes draw the secondary state's items, and normal passes draw the primary state's
    // items.
    if (sloppy==false)
    {
      ga = getPrimaryState();
    }
    else
    {
      ga = getSecondaryState();
    }
    
    
    {
      if (isPrimaryActive())
      {
        providedPainter = sloppy ? new SloppyLayeredPainter(this, null)
                                 : new LayeredPainter(this, null);
        // -1 means no group is open yet. Layers from getLayer are never negative, so the first
        // painted element always opens a group.
        int currentLayer = -1;
        int i;
        
        final Iterator iterator = ga.getItems(graph, 3);
        
        // without a user object there is nothing to synchronize on
        if (!hasUserObject())
        {
          for (;iterator.hasNext();)
          {
            Object o = iterator.next();
            
            if (o instanceof Edge)
            {
              final Edge element = (Edge) o;
              final EdgeRealizer edgeView = graph.getEdgeRealizer(element);
              
              if (isEdgeInClip(edgeView, clip))
              {
                i=getLayer(graph,element);
                // A new group starts whenever the layer changes. If the items alternate layers,
                // the same layer can open several groups.
                if (i!=currentLayer)
                {
                  if (currentLayer>-1)
                  {
                    onLayerEnd(gfx, currentLayer, sloppy);
                  }
                  onLayerBegin(gfx, i, sloppy);
                }
                
                providedPainter.paintEdge(gfx, i, edgeView);
                currentLayer=i;
              }
            }
            else if (o instanceof Node)
            {
              final Node node = (Node) o;
              final NodeRealizer nodeView = graph.getNodeRealizer(node);
              
              if (intersectsClip(nodeView, clip))
              {
                i=getLayer(graph,node);
                
                if (i!=currentLayer)
                {
                  if (currentLayer>-1)
                  {
                    onLayerEnd(gfx, currentLayer, sloppy);
                  }
                  onLayerBegin(gfx, i, sloppy);
                }
                
                providedPainter.paintNode(gfx, i, nodeView);
                currentLayer=i;
              }
            }
          }
        }
        else
        {
          Object o;
          Edge element;
          EdgeRealizer edgeView;
          Node node;
          NodeRealizer nodeView;
          int i2;
          
          for (;iterator.hasNext();)
          {
            o = iterator.next();
            
            if (o instanceof Edge)
            {
              element = (Edge) o;
              edgeView = graph.getEdgeRealizer(element);

              // The lock is held across both the clip test and the paint, so code holding the same
              // lock cannot change the element in between.
              synchronized (lockForEdge(element))
              {
                if (isEdgeInClip(edgeView, clip))
                {
                  i2=getLayer(graph,element);
                  if (i2!=currentLayer)
                  {
                    if (currentLayer>-1)
                    {
                      onLayerEnd(gfx, currentLayer, sloppy);
                    }
                    onLayerBegin(gfx, i2, sloppy);
                  }
                 
                  providedPainter.paintEdge(gfx, i2, edgeView);
                  currentLayer=i2;
                }
              }
            }
            else if (o instanceof Node)
            {
              node = (Node) o;
              nodeView = graph.getNodeRealizer(node);
              
              synchronized (lockForNode(node))
              {
                if (intersectsClip(nodeView, clip))
                {
                  i2=getLayer(graph,node);
                  
                  if (i2!=currentLayer)
                  {
                    if (currentLayer>-1)
                    {
                      onLayerEnd(gfx, currentLayer, sloppy);
                    }
                    onLayerBegin(gfx, i2, sloppy);
                  }
                
                  providedPainter.paintNode(gfx, i2, nodeView);
                  currentLayer=i2;
                }
              }
            }
          }
        }
        // Closes the last open group. Nothing was opened when no element passed the clip.
        if (currentLayer>-1)
        {
          onLayerEnd(gfx, currentLayer, sloppy);
        }
      }
      else
      {
        providedPainter = sloppy ? new SloppyPainter(this, null)
                                 : new DefaultPainter(this, null);
        Object o;
        Edge element;
        EdgeRealizer edgeView;
        Node node;
        NodeRealizer nodeView;

        Iterator iterator = ga.getItems(graph, 3);

        // without a user object there is nothing to synchronize on
        if (!hasUserObject())
        {
          for (; iterator.hasNext(); )
          {
            o = iterator.next();

            if (o instanceof Edge)
            {
              element = (Edge) o;
              edgeView = graph.getEdgeRealizer(element);

              if (isEdgeInClip(edgeView, clip))
              {
                // Plain painting passes -1 as the layer, since no groups are formed.
                providedPainter.paintEdge(gfx, -1, edgeView);
              }
            }
            else if (o instanceof Node)
            {
              node = (Node) o;
              nodeView = graph.getNodeRealizer(node);

              if (intersectsClip(nodeView, clip))
              {
                providedPainter.paintNode(gfx, -1, nodeView);
              }
            }
          }
        }
        else
        {
          for (; iterator.hasNext(); )
          {
            o = iterator.next();
            
            if (o instanceof Edge)
            {
              element = (Edge) o;
              edgeView = graph.getEdgeRealizer(element);

              synchronized (lockForEdge(element))
              {
                if (isEdgeInClip(edgeView, clip))
                {
                  providedPainter.paintEdge(gfx, -1, edgeView);
                }
              }
            }
            else if (o instanceof Node)
            {
              node = (Node) o;
              nodeView = graph.getNodeRealizer(node);

              synchronized (lockForNode(node))
              {
                if (intersectsClip(nodeView, clip))
                {
                  providedPainter.paintNode(gfx, -1, nodeView);
                }
              }
            }
          }
        }
      }
    }
    
  }
  
  /**
   * Callback executed at the beginning of each consecutive group of nodes and
   * edges that belong to the same layer during paint.
   * <p>
   * This implementation does nothing.
   * </p>
   * 
   * @param targetGraphics the target {@link Graphics2D} instance.
   * @param layer the layer this group of nodes and edges belongs to.
   * @param sloppy <code>true</code> for sloppy painting;
   *           <code>false</code> otherwise.
   * @see #onLayerEnd(Graphics2D, int, boolean)
   */
  protected void onLayerBegin(final Graphics2D targetGraphics,
      final int layer, final boolean sloppy)
  {
    // -- noop --
  }

  /**
   * Callback executed at the end of each consecutive group of nodes and edges
   * that belong to the same layer during paint.
   * <p>
   * This implementation does nothing.
   * </p>
   * 
   * @param targetGraphics the target {@link Graphics2D} instance.
   * @param layer the layer this group of nodes and edges belongs to.
   * @param sloppy <code>true</code> for sloppy painting;
   *           <code>false</code> otherwise.
   * @see #onLayerBegin(Graphics2D, int, boolean)
   */
  protected void onLayerEnd(final Graphics2D targetGraphics,
      final int layer, final boolean sloppy)
  {
    // -- noop --
  }
  
  protected void onNodeLayerEnd(final Graphics2D targetGraphics,
      final int layer, final NodeRealizer nodeView)
  {
    paintNodeSloppy(targetGraphics, nodeView);
  }
  
  protected void onEdgeLayerEnd(final Graphics2D targetGraphics,
      final int layer, final EdgeRealizer edgeView)
  {
    paintEdgeSloppy(targetGraphics, edgeView);
  }
  
  protected void onNodeLayerBegin(final Graphics2D targetGraphics,
      final int layer, final NodeRealizer nodeView)
  {
    paintNodeView(targetGraphics, nodeView);
  }
  
  protected void onEdgeLayerBegin(final Graphics2D targetGraphics,
      final int layer, final EdgeRealizer edgeView)
  {
    paintEdgeView(targetGraphics, edgeView);
  }
  
  /**
   * Determines the layer number to which the specified edge belongs to.
   * <p>
   * This implementation returns the maximum of {@link #getLayer(GraphView, Node)}
   * for both the source and target endpoints of the specified edge.
   * </p>
   * 
   * @param graph the graph the edge belongs to.
   * @param edge the specific instance of Edge that should be tested.
   * @return the layer to which the specified edge belongs to in the specified
   *         graph.
   * @see #getLayer(GraphView, Node)
   */
  protected int getLayer(final GraphView graph, final Edge edge)
  {
    // An edge belongs to the deeper of its two endpoints, so layers 1 and 3 give 3.
    final int sourceLayer = getLayer(graph, edge.source());
    final int targetLayer = getLayer(graph, edge.target());
    return Math.max(sourceLayer, targetLayer);
  }

  /**
   * Determines the layer number to which the specified node belongs to.
   * <p>
   * This implementation walks up the parents of the node as returned by
   * {@link HierarchyManager#getParent(Node)} and counts the steps, stopping
   * at a parent that belongs to another graph. If the graph has no
   * hierarchy, the layer is 0.
   * </p>
   * 
   * @param graph the graph the node belongs to.
   * @param node the specific instance of Node that should be tested.
   * @return the layer to which the specified node belongs to in the specified
   *         graph.
   */
  protected int getLayer(final GraphView graph, final Node node)
  {
    int topLevel = 0;
    final HierarchyManager hierarchyManager = graph.getHierarchyManager();
    // Without a hierarchy, every node is in layer 0.
    if (hierarchyManager != null)
    {
      // Each parent in the same graph adds one, and so does the final missing parent. A root node
      // gets 1 and its child gets 2. A parent in another graph ends the count.
      for (Node _node = node; _node != null; )
      {
        Node prev = _node;
        if ((_node = hierarchyManager.getParent(_node)) == null ||
            _node.getGraph() == prev.getGraph()) topLevel++;
        else break;
      }
    }
    return topLevel;
  }

  
  protected void prepareRenderHint(RenderHint hint, GraphView graph, Rectangle2D clip)
  {
    hint.reset();
    
    // The hint clip is passed as two corners, each pushed out by the margin once more.
    hint.setClip(clip.getMinX() - margin, 
                     clip.getMinY() - margin, 
                     clip.getMaxX() + margin, 
                     clip.getMaxY() + margin);
    
    // Edges register with the hint only when its mode is not NO_REGISTRATION.
    if (hint.getMode() != RenderHint.NO_REGISTRATION)
    {
      
      for (EdgeCursor e = graph.edges(); e.ok(); e.next())
      {
        final EdgeRealizer ev = graph.getEdgeRealizer(e.edge());
      
        if (isEdgeInClip(ev, clip))
        {
          ev.registerWith(hint);
        }
      }
    }
    
  }
  
  /**
   * Finds the render hint under which the specified EdgeRealizer is painted.
   * <p>
   * If the specified EdgeRealizer is not null, has an edge and the given
   * Graphics2D holds a hint value for the graph of that edge, the
   * {@link RenderHint} of that value is returned.
   * </p>
   * @param ev the EdgeRealizer to be tested.
   * @param gfx the Graphics2D that is painted on.
   * @return the render hint for the EdgeRealizer; or
   *         <code>null</code> if there is none.
   */
  public static RenderHint getRenderHintFor(final EdgeRealizer ev, final Graphics2D gfx)
  {
    if (ev != null && ev.getEdge() != null)
    {
      final HintValue value = 
        (HintValue) gfx.getRenderingHint(
          RenderKeys.KEY);
      if (value != null)
      {
        // A hint value set for another graph on the same Graphics is ignored.
        if (value.getGraph() == ev.getEdge().getGraph())
        {
          return value.getRenderHint();
        }
      }
    }
    return null;
  }
  
  
  public void setSecondaryActive(boolean active)
  {
    this.secondaryState.setEnabled(active);
  }

  public boolean isSecondaryActive()
  {
    return this.secondaryState.isEnabled();
  }
  
  
  /**
   * Determines whether the bounds of the specified node view intersect the clip.
   * <p>
   * The bounds are computed into a per-thread rectangle that is reset to empty
   * before each use.
   * </p>
   * @param node the node view who's bounds should be used for detection of an intersection with <code>clip</code>.
   * @param clip the clip in the coordinate system of the node view.
   */
  protected boolean intersectsClip(NodeRealizer node, Rectangle2D clip) {
    
    // One buffer per thread avoids an allocation per node. It must not be kept past this call.
    final Rectangle2D.Double helper =
      RenderState.getInstance().boundsBuffer;
    // A negative size marks the buffer empty, so bounds left from the previous node do not carry
    // over.
    helper.height=-1;
    helper.width=-1;
    
    node.unionBounds(helper);

    return helper.intersects(clip.getX(), clip.getY(), clip.getWidth(), clip.getHeight());
  }
  
  /**
   * Determines whether the specified {@link EdgeRealizer}
   * lies in the specified clip.
   * <p>
   * This implementation just calls {@link EdgeRealizer#intersects(Rectangle2D)}.
   * </p>
   */
  protected boolean isEdgeInClip(final EdgeRealizer ev,
      final Rectangle2D clip)
  {
    return ev.intersects(clip);
  }
  
  /*
   * --- paint methods. ---
   */
  
  /**
   * Quickly repaints the current graph.
   * <p>
   * This implementation uses {@link #getSecondaryState()} to determine the
   * set of elements that are painted.
   * </p>
   * @param gfx the Graphics2D instance.
   * @param graph the graph to be painted.
   */
  public void paintSloppy(Graphics2D gfx, GraphView graph)
  {
    Rectangle clip = gfx.getClipBounds();
    
    if (clip == null)
    {
      clip = graph.getBounds2();
    }
    
    // Widens the clip the same way paint does, but no render hint is applied.
    clip.x -= margin;
    clip.y -= margin;
    clip.width += 2 * margin;
    clip.height += 2 * margin;
    
    paintLayers(graph, gfx, clip, true);
  }

  /**
   * Paints the specified {@link NodeRealizer}
   * on the specified {@link Graphics2D}.
   * <p>
   * This implementation just calls {@link NodeRealizer#paint(Graphics2D)}.
   * </p>
   */
  protected void paintNodeView(final Graphics2D gfx,
      final NodeRealizer node)
  {
    node.paint(gfx);
  }
  
  /**
   * Paints the specified {@link EdgeRealizer}
   * on the specified {@link Graphics2D}.
   * <p>
   * This implementation just calls {@link EdgeRealizer#paint(Graphics2D)}.
   * </p>
   */
  protected void paintEdgeView(final Graphics2D gfx, final EdgeRealizer ev)
  {
    ev.paint(gfx);
  }
  
  /**
   * Quickly paints the specified {@link NodeRealizer}
   * on the specified {@link Graphics2D}.
   * <p>
   * This implementation just calls {@link NodeRealizer#paintSloppy(Graphics2D)}.
   * </p>
   */
  protected void paintNodeSloppy(final Graphics2D gfx,
      final NodeRealizer node)
  {
    node.paintSloppy(gfx);
  }
  
  /**
   * Quickly paints the specified {@link EdgeRealizer}
   * on the specified {@link Graphics2D}.
   * <p>
   * This implementation just calls {@link EdgeRealizer#paintSloppy(Graphics2D)}.
   * </p>
   */
  protected void paintEdgeSloppy(final Graphics2D gfx, final EdgeRealizer ev)
  {
    ev.paintSloppy(gfx);
  }


  /**
   * Returns the user object associated with this graph painter.
   * <p>
   * If it is not null, painting synchronizes on it instead of on each
   * single node or edge.
   * </p>
   * @return the user object associated with this graph painter.
   * @see #setUserObject(java.lang.Object)
   */
  public Object getUserObject()
  {
    return this.userObject;
  }

  /**
   * Associates the user object with this graph painter.
   * <p>
   * A non-null value influences the lock values that are used during
   * paint ({@link #lockForEdge(Edge)} and
   * {@link #lockForNode(Node)}).
   * </p>  
   * @param userObject the user object associated with this graph painter.
   * 
   * @see #getUserObject()
   */
  public void setUserObject(Object userObject)
  {
    this.userObject = userObject;
  }
  
  /**
   * Callback that returns the value to synchronize to for an EdgeRealizer during
   * a paint process.
   * <p>
   * This implementation returns the current user object if it is not null, otherwise
   * the given edge.
   * </p>
   */
  protected Object lockForEdge(Edge edge) {
    // With a user object set, all nodes and edges share one lock.
    final Object result = getUserObject();
    return result != null ? result : edge;
  }
  
  /**
   * Callback that returns the value to synchronize to for an NodeView during
   * a paint process.
   * <p>
   * This implementation returns the current user object if it is not null, otherwise
   * the given node.
   * </p>
   */
  protected Object lockForNode(Node node) {
    final Object result = getUserObject();
    return result != null ? result : node;
  }
  
  /**
   * Determines whether painting synchronizes on the lock values.
   * @return <code>true</code> if a user object is set, <code>false</code> otherwise.
   */
  protected boolean hasUserObject() {
    return getUserObject() != null;
  }
}
