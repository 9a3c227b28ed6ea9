/*
 * A paint sets the clip, and edges add themselves through register. getClip and getEdges hand out
 * copies, so callers cannot change the hint's own clip or list.
 */
package app.graph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-paint helper: holds the clip of the current paint and, unless its mode is 0, collects the
 * edges that meet the clip, so an edge can look at the others while it paints.
 */
public class RenderHint {
  /** Mode in which edges need not register. */
  public static final int NO_REGISTRATION = 0;
  /** Mode in which the edges that meet the clip register. */
  public static final int REGISTER_EDGES = 1;

  private final int mode;
  private final Rectangle2D.Double clip = new Rectangle2D.Double();
  private final List<EdgeRealizer> edges = new ArrayList<>();

  public RenderHint(int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }

  /** Forgets the clip and the registered edges. */
  public void reset() {
    // A width and height of -1 make the clip empty, so nothing meets it until setClip is called
    // again.
    clip.setRect(0, 0, -1, -1);
    edges.clear();
  }

  /** Sets the clip from two corners. */
  public void setClip(double x1, double y1, double x2, double y2) {
    // The corners may come in any order: (10,20) and (0,0) give x 0, y 0, width 10, height 20.
    clip.setFrameFromDiagonal(x1, y1, x2, y2);
  }

  public Rectangle2D getClip() {
    return (Rectangle2D) clip.clone();
  }

  void register(EdgeRealizer edge) {
    edges.add(edge);
  }

  /** The edges registered during the current paint, in paint order. */
  public List<EdgeRealizer> getEdges() {
    return new ArrayList<>(edges);
  }
}
