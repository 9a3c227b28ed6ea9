/*
 * Cursor whose items are nodes, read typed through node().
 */
package app.base;

/**
 * Cursor over nodes.
 */
public interface NodeCursor extends ItemCursor {
  Node node();
}
