/*
 * A column is both an entry, with a width and a selection flag, and, through BendList, a container
 * of nested columns, so columns form a tree. Width and selection start at 0 and false.
 */
package app.graph.table;

/**
 * Column of a table node; it may hold nested columns and can be selected.
 */
public class BendEntry extends BendList {
  private double width;
  private boolean selected;

  public double getWidth() {
    return width;
  }

  public void setWidth(double width) {
    this.width = width;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
