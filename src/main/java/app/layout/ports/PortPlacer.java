/*
 * Pluggable strategy: createPlacement computes a placement for one node of a layout graph at a
 * location, and applyToEdges reports side codes per out-edge.
 */
package app.layout.ports;

import app.base.Node;
import app.graph.ValueSetter;
import app.layout.LayoutGraph;

/**
 * Strategy that places the ports of a node.
 */
public interface PortPlacer {
  PortPlacement createPlacement(Location location, LayoutGraph graph, Node node);

  /** Hands the side code of each out-edge's target to the setter. */
  void applyToEdges(Node node, ValueSetter setter);
}
