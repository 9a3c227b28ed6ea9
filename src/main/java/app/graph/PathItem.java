/*
 * Timed animation whose start and finish go through updateGeometry and reset, which are the only
 * calls into the base class; each frame's fraction is handed to pointAt.
 */
package app.graph;

/**
 * Animation along a path: starting builds the path geometry, each frame places a point at the
 * fraction of the path's length, finishing resets it.
 */
abstract class PathItem extends TimedAnimation {
  PathItem(ItemListener callback, long duration) {
    super(callback, duration);
  }

  public void start() {
    // An override of updateGeometry that skips super never starts the timed animation; an override
    // of reset that skips super never finishes it.
    updateGeometry();
  }

  /** Rebuilds the geometry of the path; the base starts the animation. */
  public void updateGeometry() {
    super.start();
  }

  public void interpolate(double fraction) {
    pointAt(fraction);
  }

  /** Places the point at the relative arc length u. */
  public abstract void pointAt(double u);

  public void finish() {
    reset();
  }

  /** Drops the geometry; the base finishes the animation. */
  public void reset() {
    super.finish();
  }
}
