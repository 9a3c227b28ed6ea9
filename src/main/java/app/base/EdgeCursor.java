/*
 * Cursor whose items are edges, read typed through edge().
 */
package app.base;

/**
 * Cursor over edges.
 */
public interface EdgeCursor extends ItemCursor {
  Edge edge();
}
