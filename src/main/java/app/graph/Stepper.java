package app.graph;

/**
 * One resumable piece of a step-wise traversal.
 */
interface Stepper {
  /**
   * Does one more step; true when finished.
   */
  boolean step();
}
