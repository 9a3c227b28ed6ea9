/*
 * Immutable line description that is turned into a BasicStroke on demand; DEFAULT is a solid line
 * of width 1.
 */
package app.graph;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Line style: width and dash type.
 */
public class Style {
  public static final byte LINE = 0;
  public static final byte DASHED = 1;
  public static final byte DOTTED = 2;
  public static final byte DASHED_DOTTED = 3;
  public static final Style DEFAULT = new Style(1, LINE);

  private final float lineWidth;
  private final byte lineType;

  public Style(float lineWidth, byte lineType) {
    this.lineWidth = lineWidth;
    this.lineType = lineType;
  }

  public float getLineWidth() {
    return lineWidth;
  }

  public byte getLineType() {
    return lineType;
  }

  /** A stroke drawing this style, widened by extra (for selection). */
  public Stroke createStroke(float extra) {
    float w = lineWidth + extra;
    // Dash lengths scale with the widened width, so width 2 DASHED gives 12 on and 8 off. LINE and
    // unknown types get no dash array, which draws a solid line.
    float[] dash = lineType == DASHED ? new float[] {6 * w, 4 * w}
        : lineType == DOTTED ? new float[] {w, 2 * w}
        : lineType == DASHED_DOTTED ? new float[] {6 * w, 2 * w, w, 2 * w} : null;
    return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0);
  }
}
