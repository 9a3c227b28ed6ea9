/*
 * Subclasses supply the frames. This class fixes the duration and ties start and finish to the
 * optional callback, doing nothing when the callback is null.
 */
package app.graph;

import app.anim.Animation;

/**
 * Animation with a fixed duration. Its callback shows the animated item while the animation runs:
 * redo when it starts, undo when it finishes.
 */
abstract class TimedAnimation implements Animation {
  private final ItemListener callback;
  private final long duration;

  TimedAnimation(ItemListener callback, long duration) {
    this.callback = callback;
    this.duration = duration;
  }

  /**
   * Does exactly what start does, so redo already runs at prepare.
   */
  public void prepare() {
    start();
  }

  public void start() {
    if (callback != null) {
      callback.redo();
    }
  }

  public void finish() {
    if (callback != null) {
      callback.undo();
    }
  }

  public long getDuration() {
    return duration;
  }
}
