package app.graph.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Column container of a table node: its columns in order and a default column.
 */
public class BendList {
  private final List<BendEntry> bends = new ArrayList<>();
  private final BendEntry defaultBend = new BendEntry();

  /** The columns, in order; the list is live. */
  public List<BendEntry> getBends() {
    return bends;
  }

  public BendEntry getDefaultBend() {
    return defaultBend;
  }
}
