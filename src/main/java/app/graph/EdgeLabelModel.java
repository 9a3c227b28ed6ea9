/*
 * Converts both ways between a placement parameter and a label box; EdgeLabelItem.getAnchor calls
 * computeLocation and rebaseAnchor calls createModelParameter, so a moved label keeps its place.
 */
package app.graph;

import app.geom.Location;
import app.geom.Position;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Places an edge label of a given size relative to its edge's path from a model parameter.
 */
public interface EdgeLabelModel {
  Location computeLocation(Position size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter);

  /**
   * A parameter for which computeLocation gives the box.
   */
  Object createModelParameter(Location box, EdgeLayout edge, NodeLayout source, NodeLayout target);
}
