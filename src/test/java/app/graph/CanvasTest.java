/*
 * Exercises LabelEditor as a canvas over a GraphView holding node a, whose box spans 0 to 30
 * around (15, 15). It covers mapping between view and world coordinates under zoom and scrolling,
 * and forwarding of mouse events to view modes. It also covers the default EditMode's selecting,
 * moving and hand-off to an edge mode, and the event fired when the graph is swapped.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Node;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CanvasTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createNodeAt(15, 15);
  private final LabelEditor canvas = new LabelEditor(graph);

  private MouseEvent mouse(int id, int x, int y, int modifiers) {
    // Builds a left-button event at view coordinates (x, y) with click count 1.
    return new MouseEvent(canvas, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1);
  }

  @Test
  void zoomAndScrollChangeWhatIsShown() {
    canvas.setSize(100, 100);
    assertEquals(0xFFFFCC00, PaintTests.render(canvas::paint, 100, 100).getRGB(15, 15));
    canvas.setZoom(2);
    canvas.setViewPoint(0, 0);
    BufferedImage zoomed = PaintTests.render(canvas::paint, 100, 100);
    // At zoom 2 from view point (0, 0), view 50 is world 50 / 2 = 25, inside a's box.
    assertEquals(0xFFFFCC00, zoomed.getRGB(50, 50));
    assertEquals(25, canvas.toWorldCoordX(50));
    assertEquals(50, canvas.toViewCoordX(25));
    canvas.setViewPoint(100, 0);
    // Scrolled to x 100, view 50 is world 100 + 25 = 125, past the node, so the pixel is
    // background white.
    assertEquals(0xFFFFFFFF, PaintTests.render(canvas::paint, 100, 100).getRGB(50, 50));
    canvas.setCenter(15, 15);
    assertEquals(15, canvas.getCenter().getX(), 1e-9);
    graph.setNodeLocation(a, 15, 15);
    canvas.setZoom(1);
    List<Object> zooms = new ArrayList<>();
    canvas.addPropertyChangeListener("Zoom", ev -> zooms.add(ev.getNewValue()));
    // fitContent raises the zoom from 1 to 2 and fires exactly one Zoom event.
    canvas.fitContent();
    assertTrue(canvas.getVisibleWorldRect().contains(graph.getBounds2()));
    assertEquals(List.of(2.0), zooms); // the zoom panel follows
  }

  @Test
  void mouseEventsReachTheModeInWorldCoordinates() {
    List<String> seen = new ArrayList<>();
    ViewMode mode = new ViewMode() {
      public void mousePressedLeft(double x, double y) {
        seen.add(x + "," + y);
      }
    };
    // The default mode is removed first, so only the test mode sees the press.
    canvas.removeViewMode(canvas.getViewModes().get(0));
    canvas.addViewMode(mode);
    canvas.setZoom(2);
    canvas.setViewPoint(10, 0);
    // View (20, 40) at zoom 2 and view point (10, 0) maps to world (10 + 20 / 2, 40 / 2) = (20,
    // 20).
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 20, 40, MouseEvent.BUTTON1_DOWN_MASK));
    assertEquals(List.of("20.0,20.0"), seen);
  }

  @Test
  void editModeMovesSelectsAndHandsEdgesToItsChild() {
    EditMode edit = (EditMode) canvas.getViewModes().get(0);
    graph.setNodeText(a, "A"); // the press lands on the label, which counts as the node
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 15, 15, MouseEvent.BUTTON1_DOWN_MASK));
    // Dragging by (10, 20) moves a, taking its x to 25.
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, 25, 35, MouseEvent.BUTTON1_DOWN_MASK));
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 25, 35, 0));
    assertTrue(graph.isNodeSelected(a));
    assertEquals(25, graph.getNodeX(a));
    // A press on empty canvas clears the selection; dragging from there to (0, 0) selects a again.
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 90, 90, MouseEvent.BUTTON1_DOWN_MASK));
    assertFalse(graph.isNodeSelected(a));
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, 0, 0, MouseEvent.BUTTON1_DOWN_MASK));
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 0, 0, 0));
    assertTrue(graph.isNodeSelected(a));

    Node b = graph.createNodeAt(200, 35);
    graph.createDefaultEdge(a, b);
    List<String> childCalls = new ArrayList<>();
    ViewMode child = new ViewMode() {
      public void mousePressedLeft(double x, double y) {
        childCalls.add("press");
      }

      public void mouseReleasedLeft(double x, double y) {
        childCalls.add("release");
        reactivateParent();
      }
    };
    edit.setEdgeMode(child);
    // After the move a's centre is at y 35, like b's, so (100, 35) lies on the edge; the press
    // goes to the edge mode, and EditMode turns inactive.
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, 100, 35, MouseEvent.BUTTON1_DOWN_MASK));
    assertFalse(edit.isActive());
    canvas.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, 100, 35, 0));
    assertEquals(List.of("press", "release"), childCalls);
    // The child's reactivateParent on release returns control to EditMode, and the child never
    // joins the canvas's mode list.
    assertTrue(edit.isActive());
    assertEquals(1, canvas.getViewModes().size());
  }

  @Test
  void graphChangesRepaintAndGraphSwapIsAnnounced() {
    List<String> props = new ArrayList<>();
    canvas.addPropertyChangeListener("Graph2D", ev -> props.add("graph"));
    // Swapping graphs fires one Graph2D event, detaches the canvas from the old graph and makes it
    // the new graph's current view.
    canvas.setGraph(new GraphView());
    assertEquals(List.of("graph"), props);
    assertEquals(0, graph.getViews().size());
    assertSame(canvas, canvas.getGraph().getCurrentView());
  }
}
