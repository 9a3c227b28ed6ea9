/*
 * Item cursor over bends, with a jump to the end and a step to take after removing the current
 * bend during a backward walk.
 */
package app.graph;

import app.base.ItemCursor;

/**
 * Cursor over bends.
 */
public interface BendCursor extends ItemCursor {
  Bend bend();

  void toLast();

  /**
   * After the current bend was removed in a backward walk: steps to the previous bend.
   */
  void skipRemoved();
}
