/*
 * Handlers that paint a node realizer onto the given graphics context.
 */
package a.G;

import app.graph.NodeRealizer;
import java.awt.Graphics2D;

/**
 * Painter handler of a RealizerConfiguration: paints the configurable node realizer.
 */
public interface Gf {
  void paint(NodeRealizer context, Graphics2D graphics);
}
