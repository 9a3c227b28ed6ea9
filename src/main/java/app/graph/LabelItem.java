package app.graph;

import app.geom.Location;
import app.geom.Position;
import app.geom.Rect;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Text label of a node or an edge: text, selection, and the model parameter that places it.
 */
public abstract class LabelItem {
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
  private static final double PADDING = 2;

  private String text = "";
  private boolean selected;
  private Object value;
  private Font font = new Font("Dialog", Font.PLAIN, 12);
  private Color textColor = Color.BLACK;

  protected LabelItem() {
  }

  protected LabelItem(LabelItem source) {
    this.text = source.text;
    this.value = source.value;
    this.font = source.font;
    this.textColor = source.textColor;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public Color getTextColor() {
    return textColor;
  }

  public void setTextColor(Color textColor) {
    this.textColor = textColor;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Changes the flag and tells the selection listeners of the owner's graph.
   */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      fireSelectionEvent();
    }
  }

  abstract void fireSelectionEvent();

  /**
   * The model parameter.
   */
  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  /**
   * The size of the text with a small padding.
   */
  public Position getSize() {
    Rectangle2D bounds = font.getStringBounds(text, FRC);
    return new Position(bounds.getWidth() + 2 * PADDING, bounds.getHeight() + 2 * PADDING);
  }

  /**
   * The label's box as its model places it.
   */
  public abstract Location getAnchor();

  /**
   * A model parameter that places the label at the given box.
   */
  public abstract Object rebaseAnchor(Location box);

  public Rect getBoundingBox() {
    return getAnchor().toRect();
  }

  /**
   * Draws the text inside the label's box, framed when selected.
   */
  public void paint(Graphics2D g) {
    if (text.isEmpty()) {
      return;
    }
    Rect box = getBoundingBox();
    g.setFont(font);
    g.setColor(textColor);
    float ascent = font.getLineMetrics(text, FRC).getAscent();
    g.drawString(text, (float) (box.x + PADDING), (float) (box.y + PADDING + ascent));
    if (selected) {
      g.draw(box);
    }
  }
}
