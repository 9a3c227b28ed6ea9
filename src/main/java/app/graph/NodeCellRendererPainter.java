/*
 * Paints a node by asking a NodeCellRenderer for a Swing component, passing the node's value from
 * the NodeMap, and painting that component into the node's box. Sloppy painting, a missing
 * LabelEditor host or a result that is not a JComponent fall back to a filled and outlined
 * rectangle. Nodes narrower or lower than one unit are not painted at all. For each paint, the
 * component is placed into a reused wrapper inside the host's container, sized to the node and
 * painted with the graphics translated to the node's corner. It is then detached again, and its
 * double buffering is restored.
 */
package app.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import app.base.DataProvider;
import app.base.NodeMap;

/**
 * A painter which delegates the paint process to the component that a
 * {@link NodeCellRenderer} returns for a node.
 */
public class NodeCellRendererPainter extends AbstractNodePainter implements IntersectionTestKey {
  private NodeMap renderers;

  private NodeCellRenderer delegate;
  
  public static final DataProvider EMPTY_RENDERER = new EmptyDataProvider();
    
  private final JComponent wrapper = new RendererWrapper(this);
  
  public NodeCellRendererPainter(NodeCellRenderer delegate, NodeMap renderers)
  {
    this.delegate = delegate;
    this.renderers = renderers;
  }

  public NodeCellRenderer getDelegate(){
    return delegate;
  }
  
  public NodeMap getRenderers(){
    return renderers;
  }
    
  /**
   * Paints the node as a plain rectangle with its fill and line color.
   * 
   * @param node
   * @param gfx
   */
  public void paintNode2(final NodeRealizer node, final Graphics2D gfx) {
    final boolean isSelected = isSelected(node, gfx);
    final Color c = getFillColor(node, isSelected);
    if (c != null) {
      gfx.setColor(c);
      gfx.fillRect((int)node.getX(), (int)node.getY(),
               (int)node.getWidth(), (int)node.getHeight());
    }
    final Color c2 = getLineColor(node, isSelected);
    if(c2 != null) {
      gfx.setColor(c2);
      gfx.drawRect((int)node.getX(), (int)node.getY(),
               (int)node.getWidth(), (int)node.getHeight());
    }
  }
  
  protected Component getComponent(LabelEditor host, NodeRealizer node, boolean selected) {
    return delegate.getNodeCellRendererComponent(host, node,
                                                 renderers.get(node.getNode()), selected);
  }

  protected void paintNode(NodeRealizer node, Graphics2D g, boolean sloppy) {
    if(sloppy) {
      paintNode2(node, g);
      return;
    }
    
    if(node.getHeight() < 1.0 || node.getWidth() < 1.0) {
      return;
    }

    // The host comes from the render target's context when one exists, otherwise from the current
    // view of the node's graph. Only a LabelEditor host supplies the container needed below.
    RenderTarget ctx = RenderUtil.getTarget(g);
    final ViewHost localContext;
    if (ctx != null) {
      localContext = ctx.getContext();
    } else if (node.getNode() != null && node.getNode().getGraph() != null) {
      localContext = ((GraphView) node.getNode().getGraph()).getCurrentView();
    } else {
      localContext = null;
    }
    
    LabelEditor host = null;
    Container container = null;
    if (localContext != null && localContext instanceof LabelEditor) {
      container = (Container) ((LabelEditor) localContext).getComponent();
      host = (LabelEditor) localContext;
    }
    if(host == null) {
      paintNode2(node, g);
      return;
    }

    // Synchronized because every call reuses the single wrapper instance and adds it to a
    // container and removes it again.
    synchronized (this) {
      final Component component = getComponent(host, node, isSelected(node, g));
      if (component != null && component instanceof JComponent) {
        final double dx = node.getX();
        final double dy = node.getY();
        prepareComponent((JComponent) component);
        // The wrapper and component join the container's hierarchy only for this paint, so the
        // component has a parent while it is validated and painted.
        container.add(wrapper);
        wrapper.add(component);
        // Translating to the node's corner lets the component paint from (0,0). For example, a
        // node at (40,25) sized 100x30 is drawn from (40,25) to (140,55) in graph coordinates.
        g.translate(dx, dy);
        try {
          component.setBounds(0, 0, (int)node.getWidth(), (int)node.getHeight());
          component.validate();
          component.paint(g);
        } finally {
          g.translate(-dx, -dy);
          container.remove(wrapper);
          wrapper.remove(component);
          restoreComponent((JComponent) component);
        }
      } else {
        paintNode2(node, g);
      }
    }
  }

  /** Recursively turns off double buffering, remembering where it was on. */
  private void prepareComponent(JComponent component){
    if(component.isDoubleBuffered()){
      // The marker property records which components had buffering switched off, so
      // restoreComponent turns it back on only for those.
      component.putClientProperty("NodeCellRendererPainter.WAS_DOUBLE_BUFFERED", Boolean.TRUE);
      component.setDoubleBuffered(false);
    }
    
    for(int i = component.getComponentCount()-1; i >= 0; i--){
      Component c = component.getComponent(i);
      
      if(c instanceof JComponent){
        prepareComponent((JComponent)c);
      }
    }
  }
  
  /** Recursively turns double buffering back on where it was on before. */
  private void restoreComponent(JComponent component){
    // Compared by identity with the Boolean.TRUE that prepareComponent stored. The property is
    // then cleared, so a later pass does not re-enable buffering unless it was switched off again.
    if(component.getClientProperty("NodeCellRendererPainter.WAS_DOUBLE_BUFFERED") == Boolean.TRUE){
      component.setDoubleBuffered(true);
      
      component.putClientProperty("NodeCellRendererPainter.WAS_DOUBLE_BUFFERED", null);
    }
    
    for(int i = component.getComponentCount()-1; i >= 0; i--){
      Component c = component.getComponent(i);
      
      if(c instanceof JComponent){
        restoreComponent((JComponent)c);
      }
    }
  }
}
