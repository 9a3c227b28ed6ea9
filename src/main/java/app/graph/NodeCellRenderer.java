/*
 * Supplies the component that displays a node's value on a canvas, given whether the node is
 * selected.
 */
package app.graph;

import java.awt.Component;

/**
 * Gives the Swing component that shows a node with a value.
 */
public interface NodeCellRenderer {
  Component getNodeCellRendererComponent(LabelEditor view, NodeRealizer node, Object value, boolean selected);
}
