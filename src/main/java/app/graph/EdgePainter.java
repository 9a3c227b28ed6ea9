/*
 * One callback that paints a given realizer onto the supplied graphics context.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Path painter handler of a RouteConfig: paints a configurable edge realizer in place of its
 * default look.
 */
public interface EdgePainter {
  void paint(EdgeRealizer realizer, Graphics2D graphics);
}
