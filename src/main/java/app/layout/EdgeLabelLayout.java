/*
 * Read-only view of an edge label for layout: a key, the label model that places it and the box
 * size.
 */
package app.layout;

import app.geom.Position;
import app.graph.EdgeLabelModel;

/**
 * Edge label as layout data: its model and model parameter.
 */
public interface EdgeLabelLayout {
  Object getKey();

  EdgeLabelModel getPlacer();

  /** The size of the label's box. */
  Position getSize();
}
