/*
 * Keeps an ordered, live column list and a default column made when first asked for. addCopies
 * clones column subtrees into the list recursively.
 */
package app.graph.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Column container of a table node: its columns in order and a default column.
 */
public class BendList {
  private final List<BendEntry> bends = new ArrayList<>();
  private BendEntry defaultBend;

  /** The columns, in order; the list is live. */
  public List<BendEntry> getBends() {
    return bends;
  }

  /** Made on first use: a column is itself a container, so it cannot make one when built. */
  public BendEntry getDefaultBend() {
    // Returns the same column on every later call, and that column is never part of getBends.
    if (defaultBend == null) {
      defaultBend = new BendEntry();
    }
    return defaultBend;
  }

  public int bendEntryCount() {
    return bends.size();
  }

  public BendEntry getBendEntry(int index) {
    return bends.get(index);
  }

  /** Adds copies of the source's columns, nested ones too, with their widths. */
  void addCopies(BendList source) {
    // Depth first: each copy takes the width and its own nested copies before it is appended after
    // the existing columns; selection and default columns are not copied.
    for (BendEntry bend : source.bends) {
      BendEntry copy = new BendEntry();
      copy.setWidth(bend.getWidth());
      copy.addCopies(bend);
      bends.add(copy);
    }
  }
}
