package app.graph;

import javax.swing.event.MouseInputAdapter;

/**
 * Interaction mode of a canvas: it receives the canvas's mouse events while it is active.
 */
public abstract class ViewMode extends MouseInputAdapter {
  protected LabelEditor view;

  public LabelEditor getView() {
    return view;
  }

  /**
   * Attaches the mode to a canvas, or detaches it with null.
   */
  public void setView(LabelEditor view) {
    this.view = view;
  }
}
