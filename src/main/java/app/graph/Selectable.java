/*
 * One abstract method, so a hit test can be given as a lambda.
 */
package app.graph;

/**
 * Hit test of a port: whether the port as drawn contains a point.
 */
public interface Selectable {
  boolean contains(Port port, double x, double y);
}
