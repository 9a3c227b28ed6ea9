package app.layout;

import app.graph.NodeLabelModel;

/**
 * Node label as layout data: its model and model parameter.
 */
public interface NodeLabelLayout {
  Object getKey();

  NodeLabelModel getCalculator();
}
