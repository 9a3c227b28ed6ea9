/*
 * Handlers that paint a node realizer's ports onto a graphics context.
 */
package a.G;

import app.graph.NodeRealizer;
import java.awt.Graphics2D;

/**
 * Port painter handler of a RealizerConfiguration: paints the ports of the node after the node.
 */
public interface wp {
  void paintPorts(NodeRealizer context, Graphics2D graphics);
}
