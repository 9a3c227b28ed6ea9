/*
 * Strategy that takes a graph, its layout and a bounds rectangle and returns the adjusted bounds.
 */
package app.graph;

import app.base.Graph;
import app.layout.LayoutModel;
import java.awt.geom.Rectangle2D;

/**
 * Adjusts the bounds of a layout in place, e.g. to include labels or margins.
 */
public interface BoundsCalculator {
  Rectangle2D computeBounds(Graph graph, LayoutModel layout, Rectangle2D bounds);
}
