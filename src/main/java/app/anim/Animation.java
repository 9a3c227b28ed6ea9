/*
 * Contract for a frame-driven animation; a player calls prepare once, interpolate repeatedly, then
 * finish.
 */
package app.anim;

/**
 * Animation driven frame by frame: prepare records the start state, interpolate shows the frame
 * for a fraction from 0 to 1 (rising), finish ends the run.
 */
public interface Animation {
  void prepare();

  void interpolate(double fraction);

  void finish();

  /** Running time in milliseconds. */
  long getDuration();
}
