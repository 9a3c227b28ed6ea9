/*
 * Checks that AnimationPlayer calls prepare once, turns elapsed time into a fraction of the
 * duration, and ends with finish; every call runs on the Swing event thread through invokeAndWait.
 */
package app.anim;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.GraphView;
import app.graph.LabelEditor;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class AnimationPlayerTest {
  @Test
  void playsFramesByElapsedTimeAndFinishesAtTheEnd() throws Exception {
    List<String> log = new ArrayList<>();
    AnimationPlayer player = new AnimationPlayer(new LabelEditor(new GraphView()));
    SwingUtilities.invokeAndWait(() -> {
      player.play(new Animation() {
        public void prepare() {
          log.add("prepare");
        }

        public void interpolate(double fraction) {
          log.add("" + fraction);
        }

        public void finish() {
          log.add("finish");
        }

        public long getDuration() {
          return 200;
        }
      });
      // 50 of a 200 duration gives the fraction 50 / 200 = 0.25.
      player.frame(50);
      // 300 is past the duration, so the fraction is capped at 1.0 and finish follows at once.
      player.frame(300);
    });
    assertEquals(List.of("prepare", "0.25", "1.0", "finish"), log);
  }
}
