/*
 * Keeps items in linked cells with a head, a tail and a size count, so inserting or removing at a
 * known cell takes constant time while index access walks from the head. link and removeCell are
 * the only places that rewire cells, and both keep head, tail, size and AbstractList's modCount in
 * step, so AbstractList's iterators fail fast after a change. Callers may hold a ListCell and
 * insert next to it or remove it directly.
 */
package app.base;

import java.util.AbstractList;

/**
 * Doubly linked list whose cells can be reached and used as insertion points.
 */
public class CellList extends AbstractList {
  private ListCell head;
  private ListCell tail;
  private int size;

  public CellList() {
  }

  public CellList(Object item) {
    add(item);
  }

  public CellList(java.util.Collection items) {
    addAll(items);
  }

  public int size() {
    return size;
  }

  public Object get(int index) {
    return cellAt(index).value;
  }

  public Object set(int index, Object value) {
    ListCell cell = cellAt(index);
    Object old = cell.value;
    cell.value = value;
    return old;
  }

  public void add(int index, Object value) {
    // An index equal to size means append, which cellAt would reject as out of range.
    if (index == size) {
      insertBefore(value, null);
    } else {
      insertBefore(value, cellAt(index));
    }
  }

  public Object remove(int index) {
    ListCell cell = cellAt(index);
    removeCell(cell);
    return cell.value;
  }

  public Object elementAt(int index) {
    return get(index);
  }

  public Object first() {
    return head == null ? null : head.value;
  }

  public Object last() {
    return tail == null ? null : tail.value;
  }

  public ListCell firstCell() {
    return head;
  }

  public ListCell lastCell() {
    return tail;
  }

  /**
   * Returns the first cell holding the value, or null.
   */
  public ListCell findCell(Object value) {
    for (ListCell cell = head; cell != null; cell = cell.next) {
      // Compares by identity, not equals, so an equal but distinct object is not found.
      if (cell.value == value) {
        return cell;
      }
    }
    return null;
  }

  /**
   * Inserts before the cell; a null cell appends at the end.
   */
  public ListCell insertBefore(Object value, ListCell cell) {
    ListCell added = new ListCell(value);
    // With a null cell the new cell goes after the tail, at the end; on an empty list both
    // neighbours are null and it becomes both head and tail.
    ListCell before = cell == null ? tail : cell.prev;
    link(added, before, cell);
    return added;
  }

  /**
   * Inserts after the cell; a null cell inserts at the front.
   */
  public ListCell insertAfter(Object value, ListCell cell) {
    ListCell added = new ListCell(value);
    // With a null cell the neighbours are nothing and the old head, so the value goes first.
    link(added, cell, cell == null ? head : cell.next);
    return added;
  }

  private void link(ListCell added, ListCell before, ListCell after) {
    added.prev = before;
    added.next = after;
    // A missing neighbour on either side means the new cell is now the head or the tail.
    if (before == null) {
      head = added;
    } else {
      before.next = added;
    }
    if (after == null) {
      tail = added;
    } else {
      after.prev = added;
    }
    size++;
    modCount++;
  }

  public void removeCell(ListCell cell) {
    // The cell must belong to this list; its own prev and next links are left as they were.
    if (cell.prev == null) {
      head = cell.next;
    } else {
      cell.prev.next = cell.next;
    }
    if (cell.next == null) {
      tail = cell.prev;
    } else {
      cell.next.prev = cell.prev;
    }
    size--;
    modCount++;
  }

  public void clear() {
    head = tail = null;
    size = 0;
    modCount++;
  }

  private ListCell cellAt(int index) {
    // Walks from the head, so get(i) costs i steps.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
    }
    ListCell cell = head;
    for (int i = 0; i < index; i++) {
      cell = cell.next;
    }
    return cell;
  }

  public ItemCursor cursor() {
    // The cursor walks a copy of the items, so later changes to the list do not affect it.
    return new ListCursor(toArray());
  }
}
