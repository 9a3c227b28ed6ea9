/*
 * The four screen directions, listed clockwise starting from up.
 */
package app.graph;

/**
 * Direction of an orthogonal route segment on the screen (y grows downwards).
 */
public enum Direction {
  UP, RIGHT, DOWN, LEFT
}
