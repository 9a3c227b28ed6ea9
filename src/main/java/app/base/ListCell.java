/*
 * Linked cell whose package-private value and links are rewritten by CellList; outside code can
 * only read them.
 */
package app.base;

/**
 * One cell of a CellList.
 */
public class ListCell {
  Object value;
  ListCell prev;
  ListCell next;

  ListCell(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public ListCell next() {
    return next;
  }

  public ListCell prev() {
    return prev;
  }
}
