package app.graph;

import java.awt.Component;
import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Set of editor actions keyed by code, run on a canvas.
 */
public class ActionSupport {
  public static final byte ZOOM_IN = 0;
  public static final byte ZOOM_OUT = 1;
  public static final byte FIT_CONTENT = 2;
  public static final byte DELETE_SELECTION = 3;
  /** Name of the action that selects items. */
  public static final String SELECT_ITEMS = "Select Items";
  /** Zoom factor of one zoom step. */
  static final double ZOOM_STEP = 1.25;

  private final LabelEditor editor;

  /**
   * Actions for the given canvas, which is used when an event does not come from a canvas.
   */
  public ActionSupport(LabelEditor editor) {
    this.editor = editor;
  }

  /** A Swing action that deletes the selection of the canvas the event comes from. */
  public Action createDeleteAction() {
    return new DelegatingAction(this, "Delete Selection");
  }

  void execute(byte code, LabelEditor editor) {
    if (editor == null) {
      return;
    }
    switch (code) {
      case ZOOM_IN -> editor.setZoom(editor.getZoom() * ZOOM_STEP);
      case ZOOM_OUT -> editor.setZoom(editor.getZoom() / ZOOM_STEP);
      case FIT_CONTENT -> editor.fitContent();
      case DELETE_SELECTION -> editor.getGraph().deleteSelection();
      default -> throw new IllegalArgumentException("Unknown action code " + code);
    }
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
      LabelEditor found = source instanceof LabelEditor ? (LabelEditor) source
          : (LabelEditor) SwingUtilities.getAncestorOfClass(LabelEditor.class, source);
      if (found != null) {
        return found;
      }
    }
    return fallback;
  }
}
