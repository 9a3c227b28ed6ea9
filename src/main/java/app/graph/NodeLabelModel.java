/*
 * Translates between a node label's model parameter and its box, relative to the node's layout.
 */
package app.graph;

import app.geom.Location;
import app.geom.Position;
import app.layout.NodeLayout;

/**
 * Places a node label of a given size relative to its node from a model parameter.
 */
public interface NodeLabelModel {
  /**
   * The label's box for a label of the given size on the given node.
   */
  Location computeLocation(Position size, NodeLayout node, Object parameter);

  /**
   * A parameter for which computeLocation gives the box.
   */
  Object createModelParameter(Location box, NodeLayout node);
}
