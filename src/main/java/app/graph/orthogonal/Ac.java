package app.graph.orthogonal;

import a.U.PairCallback;
import app.geom.Rect;
import java.awt.geom.Rectangle2D;

/**
 * Counts, for each candidate, the area of hard obstacles, the soft obstacles and the path cells
 * it overlaps, from the intersecting pairs of AH items.
 */
class Ac implements PairCallback {
  /** The argument is not used; callers pass null. */
  Ac(Object unused) {
  }

  public Rect boundsOf(Object item) {
    return ((AH) item).a();
  }

  public void intersecting(Object first, Object second) {
    AH p = (AH) first;
    AH q = (AH) second;
    if (p.kind == AH.CANDIDATE && q.kind != AH.CANDIDATE) {
      count(p, q);
    } else if (q.kind == AH.CANDIDATE && p.kind != AH.CANDIDATE) {
      count(q, p);
    }
  }

  private static void count(AH candidate, AH other) {
    if (other.kind == AH.HARD) {
      Rectangle2D overlap = candidate.a().createIntersection(other.a());
      candidate.hardOverlap += overlap.getWidth() * overlap.getHeight();
    } else if (other.kind == AH.SOFT) {
      candidate.softCount++;
    } else {
      candidate.cellCount++;
    }
  }
}
