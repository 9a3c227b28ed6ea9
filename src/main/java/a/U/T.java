package a.U;

/**
 * Cursor over the segments of a path.
 */
public interface T {
  /** True while the cursor stands on a segment. */
  boolean a_8();

  /** Moves to the next segment. */
  void i();

  /** The current segment. */
  n a();
}
