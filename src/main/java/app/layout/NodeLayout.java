/*
 * Read-only node box; x and y are the top-left corner, not the centre.
 */
package app.layout;

/**
 * Box of a node: top-left corner and size.
 */
public interface NodeLayout {
  double getX();

  double getY();

  double getWidth();

  double getHeight();
}
