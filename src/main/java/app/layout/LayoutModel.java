/*
 * Read-only source of layouts that LayoutSupport.apply copies into a graph view; a null result for
 * an item leaves that item as it is.
 */
package app.layout;

import app.base.Edge;
import app.base.Node;
import java.awt.Rectangle;

/**
 * A layout for the nodes, edges and labels of a graph; null where it has none.
 */
public interface LayoutModel {
  NodeLayout getNodeLayout(Node node);

  NodeLabelLayout[] getNodeLabelLayouts(Node node);

  EdgeLayout getEdgeLayout(Edge edge);

  EdgeLabelLayout[] getEdgeLabelLayouts(Edge edge);

  /** The area the layout covers. */
  Rectangle getBounds();
}
