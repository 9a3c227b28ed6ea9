/*
 * Walks a fixed array of items starting at index 0, so a new cursor already stands on the first
 * item. Going past either end makes ok false and current null.
 */
package app.base;

/**
 * Cursor over a snapshot of items, so the items may be removed from their graph or list while the
 * cursor walks them.
 */
public class ListCursor implements NodeCursor, EdgeCursor {
  private final Object[] items;
  private int index;

  public ListCursor(Object[] items) {
    this.items = items;
  }

  public boolean ok() {
    return index >= 0 && index < items.length;
  }

  public void next() {
    index++;
  }

  public void prev() {
    index--;
  }

  public Object current() {
    return ok() ? items[index] : null;
  }

  public void toFirst() {
    index = 0;
  }

  public void toLast() {
    // On an empty array this sets -1, so ok is false.
    index = items.length - 1;
  }

  public int size() {
    return items.length;
  }

  public Node node() {
    // These casts throw if the array holds the other kind of item.
    return (Node) current();
  }

  public Edge edge() {
    return (Edge) current();
  }
}
