/*
 * Reports overlapping rectangle pairs by sorting the items on their left side and keeping an
 * active list of items whose rectangles still reach past the current left side.
 */
package a.U;

import app.base.CellList;
import app.geom.Rect;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the intersecting pairs among rectangles with a sweep along x.
 */
public final class RectangleSweep {
  private RectangleSweep() {
  }

  /**
   * Reports to the callback every pair of items whose rectangles overlap as Rect.overlaps tells,
   * the item further left (by its left side) first.
   */
  public static void findIntersectingPairs(CellList items, PairCallback callback) {
    Object[] sorted = items.toArray();
    // boundsOf is called again and again for the same item, so it must return the same rectangle
    // each time.
    Arrays.sort(sorted, Comparator.comparingDouble(item -> callback.boundsOf(item).x));
    List<Object> active = new ArrayList<>();
    for (Object item : sorted) {
      Rect r = callback.boundsOf(item);
      // Active items were sorted earlier and start no further right, so one ending at or before
      // this left side can overlap nothing that comes later; for example, an item spanning x 0 to
      // 10 drops out when one starting at 10 arrives.
      active.removeIf(other -> callback.boundsOf(other).getMaxX() <= r.x);
      for (Object other : active) {
        if (Rect.overlaps(callback.boundsOf(other), r)) {
          callback.intersecting(other, item);
        }
      }
      active.add(item);
    }
  }
}
