package app.graph;

import app.base.Node;
import app.geom.Point;
import app.layout.LayoutGraph;

/**
 * Geometry helpers over a layout graph.
 */
public final class GraphGeometry {
  private GraphGeometry() {
  }

  public static Point getCenter(LayoutGraph graph, Node node) {
    return graph.getCenter(node);
  }
}
