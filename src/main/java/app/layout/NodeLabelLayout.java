/*
 * Label data that LayoutSupport.apply hands to a node label: getCalculator as its model, getKey as
 * the parameter.
 */
package app.layout;

import app.geom.Position;
import app.graph.NodeLabelModel;

/**
 * Node label as layout data: its model and model parameter.
 */
public interface NodeLabelLayout {
  Object getKey();

  NodeLabelModel getCalculator();

  /** The size of the label's box. */
  Position getSize();
}
