/*
 * Row of a row tree: a fixed array of child rows and a selection flag. copies rebuilds a list's
 * rows as a fresh, unselected tree.
 */
package app.graph.table;

/**
 * Selectable table row; it may hold nested rows.
 */
public class Label implements LabelList {
  private final Label[] children;
  private boolean selected;

  public Label(Label... children) {
    this.children = children;
  }

  public int labelCount() {
    return children.length;
  }

  public Label getLabel(int index) {
    return children[index];
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /** Copies of the list's rows, nested ones too, unselected. */
  static Label[] copies(LabelList list) {
    Label[] copies = new Label[list.labelCount()];
    for (int i = 0; i < copies.length; i++) {
      // Copies each row's children before building the row, bottom up; a row without children gets
      // an empty array, which ends the recursion.
      copies[i] = new Label(copies(list.getLabel(i)));
    }
    return copies;
  }
}
