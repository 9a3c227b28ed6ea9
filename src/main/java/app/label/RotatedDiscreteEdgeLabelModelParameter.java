/*
 * Immutable wrapper of one position bit; the value is stored unchecked.
 */
package app.label;

/**
 * One of the nine positions of a RotatedDiscreteEdgeLabelModel, a single bit.
 */
public class RotatedDiscreteEdgeLabelModelParameter {
  private final int position;

  public RotatedDiscreteEdgeLabelModelParameter(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }
}
