/*
 * Binds an edge of a layout graph to the orientation matrix and the port set it is routed against;
 * all four are fixed when it is built.
 */
package app.layout.ports;

import app.base.Edge;
import app.layout.LayoutGraph;

/**
 * Route of one edge of a layout graph against a port set, in transformed coordinates.
 */
public class EdgeRouting {
  private final TransformMatrix transform;
  private final LayoutGraph graph;
  private final Edge edge;
  private final PortSet ports;

  public EdgeRouting(TransformMatrix transform, LayoutGraph graph, Edge edge, PortSet ports) {
    this.transform = transform;
    this.graph = graph;
    this.edge = edge;
    this.ports = ports;
  }
}
