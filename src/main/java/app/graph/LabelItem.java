/*
 * Holds a label's text and appearance, and measures and paints it inside the box its subclass's
 * model gives. The size is the text's non-empty lines, measured in a fixed font context, plus 2
 * units of padding on each side. paint draws the same lines from the top of that box, one line
 * height apart. Selection changes go through fireSelectionEvent, which a subclass routes to its
 * owner.
 */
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
public abstract class LabelItem implements Cloneable {
  /**
   * A fixed context (no transform, antialiased, fractional metrics), so measured sizes do not
   * depend on the screen or the zoom.
   */
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
  private static final double PADDING = 2;

  private String text = "";
  private boolean selected;
  private Object value;
  private Font font = new Font("Dialog", Font.PLAIN, 12);
  private Color textColor = Color.BLACK;
  private boolean visible = true;

  protected LabelItem() {
  }

  /**
   * The selection flag is not copied, so a copy starts unselected.
   */
  protected LabelItem(LabelItem source) {
    this.text = source.text;
    this.value = source.value;
    this.font = source.font;
    this.textColor = source.textColor;
    this.visible = source.visible;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    // Null is stored as an empty string, so the text is never null.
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

  /** Whether the label is painted. */
  public boolean isVisible() {
    return visible;
  }

  /** Shows or hides the label. */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /** A copy with the same state, attached to no owner. */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Changes the flag and tells the selection listeners of the owner's graph.
   */
  public void setSelected(boolean selected) {
    // Only a real change fires, so setting the same value twice sends one event.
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
    Position text = measureText(FRC);
    return new Position(text.getWidth() + 2 * PADDING, text.getHeight() + 2 * PADDING);
  }

  /** The size of the text's lines, stacked, measured with the given font context. */
  Position measureText(FontRenderContext context) {
    double width = 0;
    double height = 0;
    for (String line : lines()) {
      Rectangle2D bounds = font.getStringBounds(line, context);
      width = Math.max(width, bounds.getWidth());
      height += bounds.getHeight();
    }
    return new Position(width, height);
  }

  /** The non-empty lines of the text. */
  java.util.List<String> lines() {
    java.util.List<String> lines = new java.util.ArrayList<>();
    // StringTokenizer treats a run of '\n' and '\r' as one break, so "a\r\nb" and "a\n\nb" both
    // give two lines and blank lines vanish.
    for (java.util.StringTokenizer t = new java.util.StringTokenizer(text, "\n\r"); t.hasMoreTokens(); ) {
      lines.add(t.nextToken());
    }
    return lines;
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
   * Paints the label: each line of the text inside the label's box, framed when selected; a hidden
   * label paints nothing.
   */
  public void paint(Graphics2D g) {
    // Empty text returns before the frame is drawn, so even a selected empty label shows nothing.
    if (!visible || text.isEmpty()) {
      return;
    }
    Rect box = getBoundingBox();
    g.setFont(font);
    g.setColor(textColor);
    double y = box.y + PADDING;
    for (String line : lines()) {
      java.awt.font.LineMetrics metrics = font.getLineMetrics(line, FRC);
      // drawString places text by its baseline, so each line is drawn its ascent below the current
      // top.
      g.drawString(line, (float) (box.x + PADDING), (float) (y + metrics.getAscent()));
      y += metrics.getHeight();
    }
    if (selected) {
      g.draw(box);
    }
  }
}
