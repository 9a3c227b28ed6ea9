/*
 * Callback for a pair search over ScoredRect items: boundsOf supplies each item's rectangle, and
 * intersecting updates the candidate's counters in place.
 */
package app.graph.orthogonal;

import a.U.PairCallback;
import app.geom.Rect;
import java.awt.geom.Rectangle2D;

/**
 * Counts, for each candidate, the area of hard obstacles, the soft obstacles and the path cells
 * it overlaps, from the intersecting pairs of ScoredRect items.
 */
class OverlapCounter implements PairCallback {
  /** The argument is not used; callers pass null. */
  OverlapCounter(Object unused) {
  }

  public Rect boundsOf(Object item) {
    return ((ScoredRect) item).getRect();
  }

  public void intersecting(Object first, Object second) {
    ScoredRect p = (ScoredRect) first;
    ScoredRect q = (ScoredRect) second;
    // A pair of two candidates or of two non-candidates changes nothing; a mixed pair counts once,
    // whatever its order.
    if (p.kind == ScoredRect.CANDIDATE && q.kind != ScoredRect.CANDIDATE) {
      count(p, q);
    } else if (q.kind == ScoredRect.CANDIDATE && p.kind != ScoredRect.CANDIDATE) {
      count(q, p);
    }
  }

  private static void count(ScoredRect candidate, ScoredRect other) {
    if (other.kind == ScoredRect.HARD) {
      // Adds the area of the shared rectangle: a 10 x 10 candidate at (0,0) and a 10 x 10 hard box
      // at (5,5) overlap in 5 x 5, adding 25.
      Rectangle2D overlap = candidate.getRect().createIntersection(other.getRect());
      candidate.hardOverlap += overlap.getWidth() * overlap.getHeight();
    } else if (other.kind == ScoredRect.SOFT) {
      candidate.softCount++;
    } else {
      // Any kind other than HARD or SOFT counts as a path cell.
      candidate.cellCount++;
    }
  }
}
