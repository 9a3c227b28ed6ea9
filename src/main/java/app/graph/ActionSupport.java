/*
 * Swing action support for canvases. An action resolves the canvas its event comes from, falling
 * back to the one given at construction, and runs its code there by deleting the graph's selection
 * and repainting.
 */
package app.graph;

import java.awt.Component;
import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Set of editor actions keyed by code, run on a canvas.
 */
public class ActionSupport {
  public static final byte DELETE_SELECTION = 3;
  /** Name of the action that selects items. */
  public static final String SELECT_ITEMS = "Select Items";

  private final LabelEditor editor;

  /**
   * Actions for the given canvas, which is used when an event does not come from a canvas.
   */
  public ActionSupport(LabelEditor editor) {
    this.editor = editor;
  }

  /** A Swing action that deletes the selection of the canvas the event comes from. */
  public Action createDeleteAction() {
    // The DelegatingAction receives this support object and the display name.
    return new DelegatingAction(this, "Delete Selection");
  }

  /** Runs the action with the code on the canvas; DELETE_SELECTION is the one action there is. */
  void execute(byte code, LabelEditor editor) {
    // A null canvas does nothing, so an event with neither a canvas source nor a fallback is
    // ignored.
    if (editor == null) {
      return;
    }
    if (code != DELETE_SELECTION) {
      throw new IllegalArgumentException("Unknown action code " + code);
    }
    // The selection is deleted before the refresh so that the repaint shows the graph without it.
    editor.getGraph().deleteSelection();
    editor.refresh();
  }

  LabelEditor editorFor(ActionEvent event) {
    return resolveEditor(event, editor);
  }

  /**
   * The canvas the event comes from (its source or the source's enclosing canvas), else the
   * fallback.
   */
  static LabelEditor resolveEditor(ActionEvent event, LabelEditor fallback) {
    if (event != null && event.getSource() instanceof Component) {
      Component source = (Component) event.getSource();
      // A source nested in a canvas, such as a button placed in it, resolves to the enclosing
      // canvas; a source outside any canvas gives null, so the fallback is used.
      LabelEditor found = source instanceof LabelEditor ? (LabelEditor) source
          : (LabelEditor) SwingUtilities.getAncestorOfClass(LabelEditor.class, source);
      if (found != null) {
        return found;
      }
    }
    return fallback;
  }
}
