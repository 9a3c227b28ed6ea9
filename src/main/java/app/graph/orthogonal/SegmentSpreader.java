/*
 * Works on one segment index at a time over a group of cached routes. spread offsets and pins the
 * segments at that index, then groups the routes whose next segments overlap and returns a new
 * spreader for each group of two or more. Calling spread on the returned spreaders in turn walks
 * the routes forward, index by index, until they part.
 */
package app.graph.orthogonal;

import app.base.CellList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Spreads the overlapping segments at one index of several routes: each gets an offset so that
 * they lie the spacing distance apart, centred on the channel, and is pinned there.
 */
class SegmentSpreader {
  private final List entries;
  private final int index;
  private final SpacingSettings spacing;

  SegmentSpreader(List entries, int index, SpacingSettings spacing) {
    this.entries = entries;
    this.index = index;
    this.spacing = spacing;
  }

  /**
   * Spreads the segments and returns spreaders for the routes whose next segments still overlap.
   */
  CellList spread() {
    ArrayList next = new ArrayList();
    int n = entries.size();
    for (int i = 0; i < n; i++) {
      RouteEntry entry = (RouteEntry) entries.get(i);
      if (entry != null && index < entry.route.getSegmentCount()) {
        Segment s = entry.route.getSegment(index);
        // Offsets are centred on zero; e.g. n = 3 with distance 10 gives -10, 0 and 10 for i = 0,
        // 1, 2, and n = 2 gives -5 and 5. Null or too-short entries still count in n and keep
        // their slot empty.
        s.setOffset((i - (n - 1) / 2.0) * spacing.getDistance());
        s.setPinned(true);
        // Only routes with a segment after this index can go on to the next round.
        if (index + 1 < entry.route.getSegmentCount()) {
          next.add(entry);
        }
      }
    }
    CellList more = new CellList();
    // Takes the first remaining route as reference and moves every route whose next segment
    // overlaps it into one group; the reference always overlaps itself, so each pass removes at
    // least one route and the loop ends.
    while (!next.isEmpty()) {
      Segment first = ((RouteEntry) next.get(0)).route.getSegment(index + 1);
      List same = new ArrayList();
      for (Iterator it = next.iterator(); it.hasNext();) {
        RouteEntry entry = (RouteEntry) it.next();
        if (entry.route.getSegment(index + 1).overlaps(first)) {
          same.add(entry);
          it.remove();
        }
      }
      // A route left on its own needs no spreading and is dropped.
      if (same.size() > 1) {
        more.add(new SegmentSpreader(same, index + 1, spacing));
      }
    }
    return more;
  }
}
