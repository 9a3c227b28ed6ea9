/*
 * Cell list of bends that hands out a cursor over the array returned by toArray.
 */
package app.graph;

import app.base.CellList;

/**
 * List of the bends of an edge, in path order from source to target.
 */
public class BendListBuilder extends CellList {
  public BendCursor bends() {
    return new BendCursorImpl(toArray());
  }
}
