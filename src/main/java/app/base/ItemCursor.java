/*
 * Cursor contract; an implementation may walk a fixed snapshot, as ListCursor does.
 */
package app.base;

/**
 * Cursor over a sequence of items: ok() tells whether it stands on an item, current() returns it.
 */
public interface ItemCursor {
  boolean ok();
  void next();
  Object current();
  void toFirst();
  int size();
}
