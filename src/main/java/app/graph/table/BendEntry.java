package app.graph.table;

/**
 * Selectable table column; it may hold nested columns.
 */
public class BendEntry implements BendList {
  private final BendEntry[] children;
  private boolean selected;

  public BendEntry(BendEntry... children) {
    this.children = children;
  }

  public int bendEntryCount() {
    return children.length;
  }

  public BendEntry getBendEntry(int index) {
    return children[index];
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
