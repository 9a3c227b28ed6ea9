/*
 * Paints one end decoration as a small shape built around the origin and pointing along +x, then
 * moves it to the end point and turns it to the direction the last segment arrives from. Only the
 * shape group and the filled flag affect painting, so constants that share both, such as STANDARD
 * and DELTA, paint alike; only the kind byte tells them apart.
 */
package app.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

/**
 * Decoration (arrow) at one end of an edge. The constants are the only instances.
 */
public final class EdgeRealizerState {
  /**
   * Shape group codes chosen by the constructor; the -1 that NONE uses makes paint draw nothing.
   */
  private static final int TRIANGLE = 0;
  private static final int DIAMOND_SHAPE = 1;
  private static final int ROUND = 2;
  private static final int BAR = 3;

  public static final EdgeRealizerState NONE = new EdgeRealizerState(1, -1, false);
  public static final EdgeRealizerState STANDARD = new EdgeRealizerState(2, TRIANGLE, true);
  public static final EdgeRealizerState DELTA = new EdgeRealizerState(3, TRIANGLE, true);
  public static final EdgeRealizerState WHITE_DELTA = new EdgeRealizerState(4, TRIANGLE, false);
  public static final EdgeRealizerState WHITE_DELTA_BAR = new EdgeRealizerState(5, TRIANGLE, false);
  public static final EdgeRealizerState SHORT = new EdgeRealizerState(6, TRIANGLE, true);
  public static final EdgeRealizerState PLAIN = new EdgeRealizerState(7, TRIANGLE, false);
  public static final EdgeRealizerState CONCAVE = new EdgeRealizerState(8, TRIANGLE, true);
  public static final EdgeRealizerState CONVEX = new EdgeRealizerState(9, TRIANGLE, true);
  public static final EdgeRealizerState DIAMOND = new EdgeRealizerState(10, DIAMOND_SHAPE, true);
  public static final EdgeRealizerState WHITE_DIAMOND = new EdgeRealizerState(11, DIAMOND_SHAPE, false);
  public static final EdgeRealizerState CIRCLE = new EdgeRealizerState(12, ROUND, true);
  public static final EdgeRealizerState TRANSPARENT_CIRCLE = new EdgeRealizerState(13, ROUND, false);
  public static final EdgeRealizerState WHITE_CIRCLE = new EdgeRealizerState(14, ROUND, false);
  public static final EdgeRealizerState DASH = new EdgeRealizerState(15, BAR, false);
  public static final EdgeRealizerState SKEWED_DASH = new EdgeRealizerState(16, BAR, false);
  public static final EdgeRealizerState CROSS = new EdgeRealizerState(17, BAR, false);
  public static final EdgeRealizerState T_SHAPE = new EdgeRealizerState(18, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_ONE_OPTIONAL = new EdgeRealizerState(19, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_MANY_OPTIONAL = new EdgeRealizerState(20, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_ONE_MANDATORY = new EdgeRealizerState(21, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_MANY_MANDATORY = new EdgeRealizerState(22, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_ONE = new EdgeRealizerState(23, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_MANY = new EdgeRealizerState(24, BAR, false);
  public static final EdgeRealizerState CROWS_FOOT_OPTIONAL = new EdgeRealizerState(25, BAR, false);

  /**
   * The constants' kind codes run from 1 to 25 and are stored narrowed to a byte.
   */
  private final byte kind;
  private final int shape;
  private final boolean filled;

  private EdgeRealizerState(int kind, int shape, boolean filled) {
    this.kind = (byte) kind;
    this.shape = shape;
    this.filled = filled;
  }

  /**
   * Kind code of the decoration; 0 would be a custom one.
   */
  public byte getKind() {
    return kind;
  }

  /**
   * Name of a custom decoration; the built-in constants have none.
   */
  public String getCustomName() {
    return null;
  }

  /**
   * Paints the decoration at the end point (x, y) of a segment coming from (fromX, fromY).
   */
  void paint(Graphics2D g, double x, double y, double fromX, double fromY, Color color, Color fill) {
    if (shape < 0) {
      return;
    }
    Shape outline;
    if (shape == TRIANGLE) {
      Path2D.Double p = new Path2D.Double();
      p.moveTo(0, 0);
      p.lineTo(-10, -4);
      p.lineTo(-10, 4);
      p.closePath();
      outline = p;
    } else if (shape == DIAMOND_SHAPE) {
      Path2D.Double p = new Path2D.Double();
      p.moveTo(0, 0);
      p.lineTo(-6, -4);
      p.lineTo(-12, 0);
      p.lineTo(-6, 4);
      p.closePath();
      outline = p;
    } else if (shape == ROUND) {
      outline = new Ellipse2D.Double(-8, -4, 8, 8);
    } else {
      outline = new Line2D.Double(-6, -5, -6, 5);
    }
    AffineTransform at = AffineTransform.getTranslateInstance(x, y);
    // Rotates by the angle of the incoming segment. Example: from (0, 0) to (10, 0) the angle is
    // 0, so the triangle's tip is at (10, 0) and its base spans x 0, y -4 to 4.
    at.rotate(Math.atan2(y - fromY, x - fromX));
    Shape placed = at.createTransformedShape(outline);
    // Unfilled kinds get a white interior that covers the edge line drawn before them; a bar is a
    // line with no area, so only its outline shows.
    g.setColor(filled ? fill : Color.WHITE);
    g.fill(placed);
    g.setColor(color);
    g.draw(placed);
  }
}
