/*
 * Callback for RectangleSweep: it supplies each item's bounds and receives each overlapping pair.
 */
package a.U;

import app.geom.Rect;

/**
 * Receives the intersecting pairs that RectangleSweep finds, and gives it the rectangle of each
 * item.
 */
public interface PairCallback {
  Rect boundsOf(Object item);

  void intersecting(Object first, Object second);
}
