/*
 * Extension point that lets callers add weighted snap lines to a Recorder through addElement.
 */
package app.graph;

/**
 * Source of snap lines for a Recorder; its weight decides between lines at the same distance.
 */
public abstract class RecordElement {
  final double weight;

  protected RecordElement(double weight) {
    this.weight = weight;
  }

  /** Adds this element's lines to the recorder. */
  abstract void addLines(Recorder recorder);
}
