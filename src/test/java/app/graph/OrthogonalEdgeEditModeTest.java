/*
 * Drives OrthogonalEdgeEditMode through real mouse events on the canvas to check that dragging
 * segments, bends and ports keeps the edge orthogonal. Each press, drag and release goes through
 * the canvas's first view mode, whose edge mode is replaced by a subclass that counts handle
 * moves. Options such as recording, segment shifting, bend highlighting and clearing nodes on
 * press change what a press does. The static normalizePath and removeRedundantBends turn any bend
 * list into an orthogonal path.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class OrthogonalEdgeEditModeTest {
  private final GraphView g = new GraphView();
  private final Node s = g.createSizedNode(50, 50, 30, 30, "");
  private final Node t = g.createSizedNode(250, 150, 30, 30, "");
  private final EdgeRealizer er = g.getEdgeRealizer(g.createDefaultEdge(s, t));
  private final LabelEditor canvas = new LabelEditor(g);
  private int moved;
  /**
   * Counts the onHandleMoved callbacks so the tests can check how many moves were reported.
   */
  private final OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode() {
    protected void onHandleMoved(Bend bend, double x, double y) {
      moved++;
    }
  };

  {
    ((EditMode) canvas.getViewModes().get(0)).setEdgeMode(mode);
  }

  private void event(int id, int x, int y, int modifiers) {
    // Every event carries the left button down plus the given modifiers, as a real drag would.
    canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, 1));
  }

  /**
   * Presses, drags once and releases, then returns the path with ".0" removed for string
   * comparison.
   */
  private String drag(int x1, int y1, int x2, int y2, int modifiers) {
    event(MouseEvent.MOUSE_PRESSED, x1, y1, modifiers);
    event(MouseEvent.MOUSE_DRAGGED, x2, y2, modifiers);
    event(MouseEvent.MOUSE_RELEASED, x2, y2, modifiers);
    return Arrays.toString(er.getPathPoints()).replace(".0", "");
  }

  @Test
  void pressDragAndReleaseKeepThePathOrthogonal() {
    // a straight edge gets a bump of four bends
    g.setNodeLocation(t, 250, 50);
    // Pulling the middle of the straight edge down 40 adds the bump at y 90 between x 100 and x
    // 200.
    assertEquals("[(50, 50), (100, 50), (100, 90), (200, 90), (200, 50), (250, 50)]", drag(150, 50, 150, 90, 0));
    g.setNodeLocation(t, 250, 150);
    er.clearBends();
    er.appendBend(150, 50);
    er.appendBend(150, 150);
    moved = 0;
    // Dragging the vertical segment from x 150 to x 180 moves both of its bends to x 180; the
    // change in y is ignored.
    assertEquals("[(50, 50), (180, 50), (180, 150), (250, 150)]", drag(150, 100, 180, 110, 0));
    // the port slides along its node and stops at its border
    assertEquals("[(50, 65), (200, 65), (200, 150), (250, 150)]", drag(180, 50, 200, 70, 0));
    // Four handle moves have been counted since the reset before these two drags.
    assertEquals(4, moved);
    assertTrue(g.isEdgeSelected(er.getEdge()) && er.getBend(0).isSelected());
    // a step in the last segment; the release removes the bend left on the target
    assertEquals("[(50, 65), (200, 65), (200, 180), (210, 180), (210, 150), (250, 150)]", drag(230, 150, 210, 180, 0));
    // The segment moved to x 150 stays in place after cancelEditing, and the empty drag at the
    // origin only reads back the path.
    event(MouseEvent.MOUSE_PRESSED, 200, 100, 0);
    event(MouseEvent.MOUSE_DRAGGED, 150, 100, 0);
    mode.cancelEditing();
    assertEquals("[(50, 65), (150, 65), (150, 180), (210, 180), (210, 150), (250, 150)]", drag(0, 0, 0, 0, 0));
    assertFalse(mode.isEditing());
  }

  @Test
  void optionsChangeWhatAPressDoes() {
    er.appendBend(150, 50);
    er.appendBend(150, 150);
    // the recorder snaps the segment onto the target's centre line unless Ctrl is held
    assertEquals("[(50, 50), (247, 50), (247, 150), (250, 150)]", drag(150, 100, 247, 110, InputEvent.CTRL_DOWN_MASK));
    // Without Ctrl the segment snaps to x 250 and lines up with the target, and the bend left
    // there is removed, which leaves three points.
    assertEquals("[(50, 50), (250, 50), (250, 150)]", drag(247, 100, 248, 100, 0));
    er.clearBends();
    er.appendBend(150, 50);
    er.appendBend(150, 150);
    mode.setRecordingEnabled(false);
    mode.setAllowSegmentShift(false);
    mode.setHighlightBends(false);
    mode.setClearNodesOnPress(false);
    g.setSelected(s, true);
    er.getBend(1).setSelected(true);
    // With segment shifting off, the press on the first segment moves the source end and its bend
    // down to y 60. With clearing off, s stays selected, yet bend 1 is still deselected.
    assertEquals("[(50, 60), (150, 60), (150, 150), (250, 150)]", drag(100, 50, 100, 60, 0));
    assertTrue(g.isNodeSelected(s));
    assertFalse(er.getBend(1).isSelected());
    // With Shift the same kind of drag produces a path of six points.
    assertEquals(6, drag(100, 60, 110, 70, InputEvent.SHIFT_DOWN_MASK).split("\\), ").length);
    mode.setEditingFlag(true);
    assertEquals("[(60, 60), (60, 70), (150, 70), (150, 150), (250, 150)]", drag(110, 65, 60, 65, 0));
  }

  /**
   * Replaces the bends, then returns the result of normalizePath followed by the resulting path.
   */
  private String normalized(double... bends) {
    er.clearBends();
    for (int i = 0; i < bends.length; i += 2) {
      er.appendBend(bends[i], bends[i + 1]);
    }
    return OrthogonalEdgeEditMode.normalizePath(er) + " " + Arrays.toString(er.getPathPoints()).replace(".0", "");
  }

  @Test
  void normalizePathMakesAnyPathOrthogonal() {
    // An edge with no bends gets the two bends it needs, the same path as the first case.
    assertEquals("true [(50, 50), (150, 50), (150, 150), (250, 150)]", normalized(150, 50, 150, 150));
    assertEquals("false [(50, 50), (50, 150), (250, 150)]", normalized(50, 150));
    assertEquals("true [(50, 50), (150, 50), (150, 150), (250, 150)]", normalized());
    // NaN, coincident and collinear bends go, a bend 2 from the target goes, the rest is aligned
    assertEquals("true [(50, 50), (100, 50), (100, 150), (250, 150)]",
        normalized(Double.NaN, 0, 100, 52, 100, 52, 100, 90, 248, 150));
    er.clearBends();
    er.appendBend(50, 50);
    er.appendBend(150, 150);
    er.appendBend(250, 150);
    // The bends lying on the source and target centres are removed, and only (150, 150) remains
    // between the endpoints.
    assertEquals(3, OrthogonalEdgeEditMode.removeRedundantBends(er, 5));
    assertEquals("[(50, 50), (150, 150), (250, 150)]", Arrays.toString(er.getPathPoints()).replace(".0", ""));
    Edge loop = g.createDefaultEdge(s, s);
    // The self-loop's target point is moved off the node centre, after which normalizePath returns
    // false and leaves one bend.
    g.getEdgeRealizer(loop).setTargetPoint(new app.geom.Point(15, 10));
    assertFalse(OrthogonalEdgeEditMode.normalizePath(g.getEdgeRealizer(loop)));
    assertEquals(1, g.getEdgeRealizer(loop).bendCount());
  }
}
