/*
 * Drives the animation classes by hand, calling prepare, interpolate and finish directly, so every
 * intermediate state can be asserted. The fixture is a GraphView with nodes a and b, whose 30 by
 * 30 boxes sit around (15, 15) and (115, 15), joined by edge ab and shown in a LabelEditor.
 * MoveListener calls are recorded in log, so the tests can check that every move is bracketed by
 * start and end.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;
import app.geom.Rect;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutModel;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.util.Points;
import app.util.Vector;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class AnimationTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createNodeAt(15, 15);
  private final Node b = graph.createNodeAt(115, 15);
  private final Edge ab = graph.createDefaultEdge(a, b);
  private final LabelEditor canvas = new LabelEditor(graph);
  private final NodeRealizer ra = graph.getNodeRealizer(a);
  private final List<String> log = new ArrayList<>();
  private final MoveListener moves = new MoveListener() {
    public void moveStarted(NodeRealizer item) {
      log.add("start");
    }

    public void moveFinished(NodeRealizer item) {
      log.add("end");
    }
  };

  /** Moves and grows a, bends ab through (50, 100), puts a's label at a's corner; no layout for ba. */
  private LayoutModel target(EdgeRealizer path, NodeLabelItem label) {
    return new LayoutModel() {
      public NodeLayout getNodeLayout(Node n) {
        return n == a ? new Rect(0, 100, 40, 40) : null;
      }

      public NodeLabelLayout[] getNodeLabelLayouts(Node n) {
        return n == a ? new NodeLabelLayout[] {label} : null;
      }

      public EdgeLayout getEdgeLayout(Edge e) {
        // Only ab gets a path; any other edge, such as ba in the first test, gets null.
        return e == ab ? path : null;
      }

      public EdgeLabelLayout[] getEdgeLabelLayouts(Edge e) {
        return null;
      }

      public Rectangle getBounds() {
        return null;
      }
    };
  }

  @Test
  void layoutAnimationMorphsNodesBendsPortsAndLabels() {
    // ba has no layout in the target model, so the animation has to cope with an edge the model
    // leaves out.
    graph.createDefaultEdge(b, a);
    EdgeRealizer er = graph.getEdgeRealizer(ab);
    EdgeRealizer path = new DefaultEdgeRealizer();
    path.appendBend(50, 100);
    path.setSourcePoint(new Point(0, 20));
    Port port = new Port(15, 0);
    ra.addPort(port);
    Port.setSourcePort(port, er);
    er.setSourcePoint(new Point(15, 0));
    ra.setLabelText("A");
    NodeLabelItem label = new NodeLabelItem();
    label.setValue(new Point(0, 0));
    double y0 = ra.getLabel(0).getAnchor().getPoint().y;
    canvas.setSize(200, 200);
    LayoutAnimation anim = new LayoutAnimation(canvas, target(path, label), null);
    anim.setFocusNode(a);
    anim.prepare();
    anim.interpolate(0.5);
    // Halfway, y runs from 0 to 100, giving 50, and the width from 30 to 40, giving 35.
    assertEquals(50, ra.getY(), 1e-9);
    assertEquals(35, ra.getWidth(), 1e-9);
    // ab has no bend yet, so its new bend starts at (50, 15) on the straight edge; halfway to (50,
    // 100) that is (50, 57.5).
    assertEquals(new Point(50, 57.5), er.getPoint(0));
    // The port parameter moves from (15, 0) to the target source point (0, 20); halfway gives
    // (7.5, 10).
    assertEquals(new Point(7.5, 10), port.getParameter());
    assertEquals((y0 + 100) / 2, ra.getLabel(0).getAnchor().getPoint().y, 1e-9);
    anim.interpolate(1);
    anim.finish();
    assertEquals(new Rect(0, 100, 40, 40), new Rect(ra.getX(), ra.getY(), ra.getWidth(), ra.getHeight()));
    assertEquals(new Point(50, 100), er.getPoint(0));
    assertEquals(new Point(0, 20), port.getParameter());
    assertEquals(new Point(0, 100), ra.getLabel(0).getAnchor().getPoint());
    // With a as the focus node, the view centre ends on a's new centre, 100 + 40 / 2 = 120.
    assertEquals(120, canvas.getCenter().getY(), 1e-9);
  }

  @Test
  void centerOnFocusZoomsToTheBoundsAndKeepViewportHidesScrollBars() {
    canvas.setSize(100, 100);
    // The bounds function returns its last argument unchanged.
    LayoutAnimation anim = new LayoutAnimation(canvas, target(null, null), (g, l, r) -> r);
    anim.setCenterOnFocus(true);
    anim.prepare();
    anim.interpolate(1);
    // The scroll bars are hidden while the animation runs.
    assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, canvas.getVerticalScrollBarPolicy());
    anim.finish();
    // The content reaches from y 0 down to a's new bottom at 140, so fitting it into 100 pixels
    // gives zoom 100 / 140 and centre y 70.
    assertEquals(100 / 140.0, canvas.getZoom(), 1e-9);
    assertEquals(70, canvas.getCenter().getY(), 1e-9);
    assertEquals(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, canvas.getVerticalScrollBarPolicy());
    anim.setKeepViewport(true);
    anim.setCenterOnFocus(false);
    anim.prepare();
    // keepViewport hides the scroll bars already in prepare.
    assertEquals(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, canvas.getHorizontalScrollBarPolicy());
  }

  @Test
  void transformMovesTheCentreAndMoveScalesTheSize() {
    graph.addGraphListener((app.base.GraphListener) ev -> log.add("graph" + ev.getType()));
    // Moves a's centre from (15, 15) to (115, 65); halfway gives (65, 40).
    InterpolatingTransform move = new InterpolatingTransform(ra, new Point(115, 65), null, 100, moves);
    move.prepare();
    move.interpolate(0.5);
    assertEquals(new Point(65, 40), new Point(ra.getCenterX(), ra.getCenterY()));
    move.finish();
    // restore puts a back at its starting centre, x 15.
    move.restore();
    assertEquals(15, ra.getCenterX());
    // Scales a's size by the factors (2, 3), so the target is 60 by 90 and halfway gives 45 by 60.
    InterpolatingMove resize = new InterpolatingMove(ra, new Point(2, 3), null, 100, moves);
    resize.prepare();
    resize.interpolate(0.5);
    assertEquals(45, ra.getWidth());
    assertEquals(60, ra.getHeight());
    resize.finish();
    // Only the first animation fires graph events, of types 5 and 6, between its start and end;
    // restore and the resize add none.
    assertEquals(List.of("start", "graph5", "graph6", "end", "start", "end"), log);
  }

  @Test
  void pointAnimatorEasesTowardTheTargetAndSnaps() throws Exception {
    canvas.setSize(100, 100);
    PointAnimator animator = new PointAnimator(new ViewNavigator(canvas));
    SwingUtilities.invokeAndWait(() -> {
      canvas.setCenter(0, 0);
      // With factor 0.5, one tick moves the centre halfway, from 0 to 50.
      animator.animateTo(100, 0, 0.5);
      animator.actionPerformed(null);
      assertEquals(50, canvas.getCenter().getX(), 1e-9);
      canvas.setZoom(0.1);
      // After zooming out to 0.1, the next tick lands on 100 rather than the halfway 75.
      animator.actionPerformed(null);
      assertEquals(100, canvas.getCenter().getX(), 1e-9);
    });
  }

  @Test
  void routeSearchShowsASnapshotOfTheStartNodeTravelling() {
    canvas.setSize(200, 50);
    // The start node a travels from its centre (15, 15) to b's centre (115, 15) along ab.
    RouteSearch search = new RouteSearch(null, canvas, a, b, new Point(15, 15), new Point(115, 15), ab, null, 100, moves, canvas);
    search.prepare();
    search.interpolate(0.5);
    // At 0.5 the snapshot is at x 65, halfway between 15 and 115, so that pixel shows the node
    // colour; after finish the pixel is white again.
    assertEquals(0xFFFFCC00, PaintTests.render(canvas::paint, 200, 50).getRGB(65, 25));
    search.finish();
    assertEquals(0xFFFFFFFF, PaintTests.render(canvas::paint, 200, 50).getRGB(65, 25));
    assertEquals(List.of("start", "end"), log);
  }

  @Test
  void routeSearchOverATraversalEdgeLeavesItOutOfTheGraph() {
    canvas.setSize(200, 50);
    // This constructor takes a free-standing EdgeLayout between a and b in place of a graph edge.
    RouteSearch search = new RouteSearch(null, canvas, new app.graph.EdgeLayout(graph, a, b, new Point(15, 15), new Point(115, 15)), null, 100, moves, canvas);
    // Only ab touches a, so building the EdgeLayout added no edge to the graph.
    assertEquals(1, a.edges().size());
    search.prepare();
    search.interpolate(0.5);
    assertEquals(0xFFFFCC00, PaintTests.render(canvas::paint, 200, 50).getRGB(65, 25));
    search.finish();
    assertEquals(List.of("start", "end"), log);
  }

  @Test
  void arcLengthPathGivesPointAndTangent() {
    GeneralPath path = new GeneralPath();
    path.moveTo(0, 0);
    path.lineTo(100, 0);
    path.lineTo(100, 100);
    Vector at = Points.of(0, 0);
    Vector tangent = Points.of(0, 0);
    // The path is two segments of 100 units each, 200 in all, walked from its start.
    ArcLengthPath forward = new ArcLengthPath(path, false, at, tangent, null, 100);
    forward.prepare();
    // 0.25 of 200 is 50 units along the first segment, heading (1, 0).
    forward.interpolate(0.25);
    assertEquals("50.0 0.0 1.0 0.0", at.getX() + " " + at.getY() + " " + tangent.getX() + " " + tangent.getY());
    forward.interpolate(0.5);
    // At 0.5 the point sits on the corner, and the tangent is the mean of (1, 0) and (0, 1).
    assertEquals("100.0 0.0 0.5 0.5", at.getX() + " " + at.getY() + " " + tangent.getX() + " " + tangent.getY());
    forward.interpolate(0.75);
    // Returning to 0.25 after 0.75 gives the same result as before, so the position depends only
    // on the fraction.
    forward.interpolate(0.25);
    assertEquals("50.0 0.0 1.0 0.0", at.getX() + " " + at.getY() + " " + tangent.getX() + " " + tangent.getY());
    ArcLengthPath back = new ArcLengthPath(path, true, at, tangent, null, 100);
    back.prepare();
    back.interpolate(0.25);
    // Reversed, 50 units back from the end (100, 100) is (100, 50), heading (0, -1).
    assertEquals("100.0 50.0 0.0 -1.0", at.getX() + " " + at.getY() + " " + tangent.getX() + " " + tangent.getY());
  }
}
