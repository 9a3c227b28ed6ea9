package a.U;

import app.geom.Rect;

/**
 * Receives the intersecting pairs that B finds, and gives B the rectangle of each item.
 */
public interface PairCallback {
  Rect boundsOf(Object item);

  void intersecting(Object first, Object second);
}
