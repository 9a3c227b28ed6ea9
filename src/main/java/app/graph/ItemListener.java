/*
 * A step that undo takes back and redo applies again.
 */
package app.graph;

/**
 * An undoable step.
 */
public interface ItemListener {
  void undo();

  void redo();
}
