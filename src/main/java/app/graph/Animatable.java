/*
 * A value with a start and an end state that can be set to a blend of the two.
 */
package app.graph;

/**
 * A value that can take the state between its start (inverse 1) and its end (fraction 1).
 */
interface Animatable {
  void interpolate(double inverse, double fraction);
}
