package a.U;

/**
 * Cursor over the segments of a path.
 */
public interface SegmentCursor {
  /** True while the cursor stands on a segment. */
  boolean ok();

  /** Moves to the next segment. */
  void next();

  /** The current segment. */
  LineSegment segment();
}
