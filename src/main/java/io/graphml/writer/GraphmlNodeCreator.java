/*
 * Creates nodes and edges while a GraphML document is read, adding hierarchy handling on top of a
 * delegate NodeCreator, which is a PropertyNodeCreator by default. When the graph has a
 * HierarchyManager and the context carries CreationProperties, the folder and group flags yield
 * folder or group nodes under the parent taken from the context path. Other nodes come from the
 * delegate and are then reparented. Folder and group nodes receive the realizer stored in the
 * properties, and the configure methods are overridable hooks; configureNode does nothing here.
 */
package io.graphml.writer;

import app.base.Graph;
import app.base.Edge;
import app.base.Node;
import app.graph.GraphView;
import app.graph.NodeRealizer;
import app.graph.EdgeRealizer;
import app.graph.hierarchy.HierarchyManager;
import io.graphml.EdgeAttachment;
import io.graphml.input.CreationProperties;
import io.graphml.input.NodeCreator;
import io.graphml.input.ReadContext;

import java.util.Collection;
import java.util.Iterator;

public class GraphmlNodeCreator implements NodeCreator {

  private NodeCreator delegate;

  public NodeCreator getDelegate() {
    return delegate;
  }

  public GraphmlNodeCreator() {
    this( new PropertyNodeCreator() );
  }

  public GraphmlNodeCreator(final NodeCreator delegate){
    this.delegate = delegate;
  }

  public Node createNode(final ReadContext ctx) {
    final Graph graph = ctx.getGraph();
    final HierarchyManager helper = HierarchyManager.forGraph( graph );
    final CreationProperties properties = (CreationProperties) ctx.get( CreationProperties.class );

    // Without a hierarchy manager or properties the flags are never read: the delegate's node is
    // returned after configureNode, whose properties argument may then be null.
    if ( helper != null && properties != null ) {
      final boolean isFolder = properties.hasFlag("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE");
      final boolean isGroup = properties.hasFlag("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE");
      final Node parent = findParentNode(ctx);
      // The folder flag is tested before the group flag, so a node carrying both flags becomes a
      // folder node.
      if(isFolder) {
        Node retValue = (parent == null) ? helper.createFolderNode(graph) : helper.createFolderNode(parent);
        configureFolderNode(graph, retValue, properties);

        return retValue;
      }
      if(isGroup) {
        Node retValue = (parent == null) ? helper.createGroupNode(graph) : helper.createGroupNode(parent);
        configureGroupNode(graph, retValue, properties);

        return retValue; 
      }


      final Node newNode = getDelegate().createNode(ctx);

      // A null parent means no setParent call, so the node keeps whatever placement the delegate
      // gave it.
      if ( parent != null ) {
        helper.setParent( newNode, parent );
      }

      configureNode( graph, newNode, properties );

      return newNode;
    }
    
    final Node newNode = getDelegate().createNode(ctx);

    configureNode( graph, newNode, properties );
    
    return newNode;
  }
  
  
  /**
   * Returns the second entry of the context path when the path has more than two entries, skipping
   * the first as the graph; a path of [graph, groupNode, node] yields groupNode, while [graph,
   * node] yields null.
   */
  protected Node findParentNode(final ReadContext ctx) {

    final Collection ctxNodes = ctx.getPath();
    if (ctxNodes.size() > 2) {
      final Iterator it  = ctxNodes.iterator();
      it.next(); // ignore graph
      final Node parent = (Node) it.next();

      return parent;
    }

    return null;
  }

  protected void configureNode(final Graph graph, final Node node, final CreationProperties properties) {
  }

  protected void configureFolderNode(final Graph graph, final Node node, final CreationProperties properties) {
    applyRealizer(graph, node, properties);
  }

  protected void configureGroupNode(final Graph graph, final Node node, final CreationProperties properties) {
    applyRealizer(graph, node, properties);
  }

  /**
   * When a realizer is present the graph must be a GraphView, or the cast throws ClassCastException.
   */
  private void applyRealizer(final Graph graph, final Node node, final CreationProperties properties) {
    // A missing realizer entry leaves the node's current realizer unchanged.
    NodeRealizer realizer = (NodeRealizer) properties.get("y.io.graphml.input.CreationPropertyKeys.REALIZER");
    if(realizer != null) {    
      ((GraphView)graph).setNodeRealizer(node, realizer);
    }
  }
  
  public Edge createEdge(final ReadContext ctx, final Node source, final EdgeAttachment attachS, final Node target, final EdgeAttachment attachT) {
    final Graph graph = ctx.getGraph();
    final HierarchyManager helper = HierarchyManager.forGraph( graph );
    final CreationProperties properties = (CreationProperties) ctx.get( CreationProperties.class );
    
    // With a hierarchy manager the manager creates the edge and the endpoint attachments are not
    // passed on; otherwise the delegate receives them.
    final Edge newEdge = helper == null ? getDelegate().createEdge(ctx, source, attachS, target, attachT) : helper.createEdge( source, target );


    applyEdgeRealizer( graph, newEdge, properties );
    
    return newEdge;
  }
  
  protected void applyEdgeRealizer(final Graph graph, final Edge edge, final CreationProperties properties) {
    // Null properties are accepted here, and the realizer is set only when it is not the very same
    // object the edge already has.
    final EdgeRealizer realizer = properties == null ? null : (EdgeRealizer) properties.get("y.io.graphml.input.CreationPropertyKeys.REALIZER");

    if(realizer != null) {
      final EdgeRealizer r = ((GraphView)graph).getEdgeRealizer(edge);
      if(realizer != r) {
        ((GraphView)graph).setEdgeRealizer(edge, realizer);
      }
    }
  }

  // implementation of the NodeCreator interface:

  public EdgeAttachment createChild(final ReadContext ctx, final Node target) {
    // Child creation goes straight to the delegate, with no hierarchy handling.
    return delegate.createChild(ctx, target);
  }
}
