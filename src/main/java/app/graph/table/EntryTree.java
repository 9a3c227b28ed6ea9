/*
 * Roots a table: it inherits the column list from BendList and keeps the top-level rows in an
 * array given at construction.
 */
package app.graph.table;

/**
 * Top of a table's tree: a BendList holding the columns and a LabelList holding the rows.
 */
public class EntryTree extends BendList implements LabelList {
  private final Label[] rows;

  /**
   * The varargs array is stored as passed, so the row count is fixed for the tree's life.
   */
  public EntryTree(Label... rows) {
    this.rows = rows;
  }

  /** Copies the columns and rows of the source, nested ones too, unselected. */
  EntryTree(EntryTree source) {
    // The rows are copied first, through the delegating constructor, because this(...) must come
    // first; the columns are appended after it.
    this(Label.copies(source));
    addCopies(source);
  }

  public int labelCount() {
    return rows.length;
  }

  public Label getLabel(int index) {
    return rows[index];
  }
}
