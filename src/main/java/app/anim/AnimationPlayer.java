/*
 * Drives one animation at a time with a Swing timer. play records the start time. Each tick passes
 * the elapsed milliseconds to frame, which interpolates and ends the run once the full duration is
 * reached.
 */
package app.anim;

import app.graph.ViewHost;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;

/**
 * Plays an animation on a canvas over its duration: a Swing timer shows a frame every 20 ms with
 * the elapsed share of the duration, the last frame at fraction 1, then finishes the animation.
 * The canvas is refreshed after every frame.
 */
public class AnimationPlayer implements ActionListener {
  private final ViewHost view;
  /**
   * Once started, fires every 20 ms on the event dispatch thread; the first tick also comes after
   * 20 ms.
   */
  private final Timer timer = new Timer(20, this);
  private Animation animation;
  private long startTime;

  public AnimationPlayer(ViewHost view) {
    this.view = view;
  }

  /** Prepares the animation and starts its frames; a running animation is finished first. */
  public void play(Animation animation) {
    if (this.animation != null) {
      // Jumps the running animation to fraction 1, so it is finished before the new one is
      // prepared.
      frame(Long.MAX_VALUE);
    }
    this.animation = animation;
    animation.prepare();
    startTime = System.currentTimeMillis();
    timer.start();
  }

  public void actionPerformed(ActionEvent event) {
    frame(System.currentTimeMillis() - startTime);
  }

  /** Shows the frame after elapsed milliseconds; the frame at or past the duration ends the run. */
  void frame(long elapsed) {
    long duration = animation.getDuration();
    // A duration of 0 or less takes the first branch, so there is no division by zero; for
    // example, duration 1000 and elapsed 250 give 0.25.
    double fraction = elapsed >= duration ? 1.0 : (double) elapsed / duration;
    animation.interpolate(fraction);
    if (fraction >= 1.0) {
      timer.stop();
      Animation done = animation;
      // Cleared before finish, so a play call made from finish sees no running animation and does
      // not finish it a second time.
      animation = null;
      done.finish();
    }
    view.refresh();
  }
}
