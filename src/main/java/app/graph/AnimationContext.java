/*
 * Label model used during animation for both node and edge labels. Every placement returns the
 * current box of the Interpolation parameter and ignores the size and layouts.
 */
package app.graph;

import app.geom.Location;
import app.geom.Position;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

/**
 * Label model for node and edge labels during a layout animation: the parameter is an
 * Interpolation and the label is placed at its current box.
 */
class AnimationContext implements NodeLabelModel, EdgeLabelModel {
  /** The argument, null at the only call, is not used. */
  AnimationContext(Object unused) {
  }

  public Location computeLocation(Position size, NodeLayout node, Object parameter) {
    // A parameter that is not an Interpolation makes this cast throw a ClassCastException.
    return ((Interpolation) parameter).current;
  }

  public Object createModelParameter(Location box, NodeLayout node) {
    // Both start and end of the new parameter are the given box.
    return new Interpolation(box, box);
  }

  public Location computeLocation(Position size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    return ((Interpolation) parameter).current;
  }

  public Object createModelParameter(Location box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    return new Interpolation(box, box);
  }
}
