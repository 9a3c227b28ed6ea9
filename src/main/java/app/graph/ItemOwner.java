/*
 * Builds animations of the target canvas's zoom and view centre; the start values are read in
 * prepare, not when the animation is built.
 */
package app.graph;

import app.anim.Animation;
import app.geom.Point;
import java.awt.geom.Point2D;

/**
 * Owner of extra items shown on a canvas; the target may be null.
 */
class ItemOwner {
  final LabelEditor target;

  ItemOwner(LabelEditor target) {
    this.target = target;
  }

  /** Animation that takes the target's zoom and view centre from their values at prepare to these. */
  Animation animate(double zoom, Point centre, long duration) {
    return new Animation() {
      private double startZoom;
      private Point2D start;

      public void prepare() {
        startZoom = target.getZoom();
        start = target.getCenter();
      }

      public void interpolate(double f) {
        // Linear in f: a start zoom of 1, a zoom of 3 and f = 0.5 give 2. The centre is set after
        // the zoom because setZoom recentres on the old centre, and this call then replaces it.
        target.setZoom(startZoom + f * (zoom - startZoom));
        target.setCenter(start.getX() + f * (centre.x - start.getX()), start.getY() + f * (centre.y - start.getY()));
      }

      public void finish() {
        // The end values are set exactly, so no rounding left by the last interpolate step
        // remains.
        target.setZoom(zoom);
        target.setCenter(centre.x, centre.y);
      }

      public long getDuration() {
        return duration;
      }
    };
  }
}
