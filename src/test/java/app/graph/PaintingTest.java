/*
 * Tests for the graph painting code, all sharing one fixture: two nodes a and b joined by edge e,
 * plus a list that records painter callbacks. The first group drives GraphPainter through a
 * subclass that logs layer starts and node, edge and sloppy paints. Those tests check paint order,
 * clipping, render-hint handling and locking. The remaining tests each cover one small helper with
 * pixel or value checks. Those helpers are the cell-renderer painter, rectangle and overlay
 * painters, colour interpolation, the zoom panel and icons, delegating actions, the paint-detail
 * key and cubic segments.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.graph.hierarchy.HierarchyManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class PaintingTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createNodeAt(15, 15);
  private final Node b = graph.createNodeAt(115, 15);
  private final Edge e = graph.createDefaultEdge(a, b);
  private final List<String> calls = new ArrayList<>();

  /**
   * Edge painting does not call super, so edges are logged but draw nothing. A node entry gets "
   * hint" when a render hint for e's graph is readable from g during the paint, which shows the
   * hint is installed while painting.
   */
  private final GraphPainter recording = new GraphPainter() {
    protected void onLayerBegin(Graphics2D g, int layer, boolean sloppy) {
      calls.add("begin " + layer);
    }

    protected void paintNodeView(Graphics2D g, NodeRealizer node) {
      calls.add("node " + node.getNode() + (getRenderHintFor(graph.getEdgeRealizer(e), g) != null ? " hint" : ""));
      super.paintNodeView(g, node);
    }

    protected void paintEdgeView(Graphics2D g, EdgeRealizer edge) {
      calls.add("edge");
    }

    protected void paintNodeSloppy(Graphics2D g, NodeRealizer node) {
      calls.add("sloppy " + node.getNode());
    }
  };

  @Test
  void paintsWhatMeetsTheWidenedClipInLayerOrder() {
    Node child = graph.createNodeAt(15, 55);
    // The child is parented to a, which is what puts it in the second layer, logged as "begin 2".
    new HierarchyManager(graph).setParent(child, a);
    recording.setActive(true);
    RenderHint hint = new RenderHint(RenderHint.REGISTER_EDGES);
    recording.setRenderHint(hint);
    BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    // The clip covers 35 by 35. The child centred at y 55 is still painted while b at x 115 is
    // not, so the painter widens the clip before testing items against it.
    g.setClip(0, 0, 35, 35);
    recording.paint(g, graph);
    assertEquals(List.of("begin 1", "edge", "node n0 hint", "begin 2", "node n2 hint"), calls);
    // A REGISTER_EDGES hint collects the realizers of the edges that were painted, here only e's.
    assertEquals(List.of(graph.getEdgeRealizer(e)), hint.getEdges());
    // The hint is removed from the Graphics2D again once painting ends.
    assertNull(g.getRenderingHint(RenderKeys.KEY));
    // a's centre pixel is opaque because paintNodeView calls super, so the node really drew.
    assertEquals(0xFFFFCC00, image.getRGB(15, 15));
    calls.clear();
    // With no margin the widened clip no longer reaches the child, so the sloppy pass reports only
    // n0 through paintNodeSloppy.
    recording.setMargin(0);
    recording.paintSloppy(g, graph);
    assertEquals(List.of("begin 1", "sloppy n0"), calls);
  }

  @Test
  void optionsAndLocks() {
    GraphPainter painter = new GraphPainter();
    painter.setPrimaryEnabled(false);
    // A disabled primary state yields no items at all.
    assertFalse(painter.getPrimaryState().getItems(graph, 3).hasNext());
    painter.setSecondaryEnabled(false);
    // Disabling the secondary state hides it but leaves it active.
    assertFalse(painter.isSecondaryVisible());
    assertTrue(painter.isSecondaryActive());
    painter.setHighlighted(true);
    graph.setSelected(a, true);
    // With highlighting on, the selected node a comes last in the primary item order.
    assertSame(a, last(new GraphPainter() {{ setHighlighted(true); }}.getPrimaryState().getItems(graph, 3)));
    Object lock = new Object();
    recording.setUserObject(lock);
    // While a user object is set it serves as the lock for nodes. With none set, the edge itself
    // is its own lock.
    assertSame(lock, recording.lockForNode(a));
    recording.setUserObject(null);
    assertSame(e, recording.lockForEdge(e));
    recording.setUserObject(lock);
    recording.paint(PaintTests.render(g -> { }, 1, 1).createGraphics(), graph);
    // Painting into a 1 by 1 image with the lock set still records exactly three callbacks.
    assertEquals(3, calls.size());
  }

  /**
   * Returns the iterator's last element, or null when it has none.
   */
  private static Object last(java.util.Iterator items) {
    Object item = null;
    while (items.hasNext()) {
      item = items.next();
    }
    return item;
  }

  @Test
  void renderHintOnlyForTheEdgesGraph() {
    Graphics2D g = PaintTests.render(x -> { }, 1, 1).createGraphics();
    RenderHint hint = new RenderHint(RenderHint.NO_REGISTRATION);
    g.setRenderingHint(RenderKeys.KEY, RenderKeys.createValue(graph, hint));
    // The hint is returned only when the value stored under RenderKeys.KEY was created for the
    // realizer's own graph. A different GraphView, or a realizer in no graph, gives null.
    assertSame(hint, GraphPainter.getRenderHintFor(graph.getEdgeRealizer(e), g));
    g.setRenderingHint(RenderKeys.KEY, RenderKeys.createValue(new GraphView(), hint));
    assertNull(GraphPainter.getRenderHintFor(graph.getEdgeRealizer(e), g));
    assertNull(GraphPainter.getRenderHintFor(new DefaultEdgeRealizer(), g));
  }

  @Test
  void cellRendererPaintsTheNodesComponent() {
    app.base.ItemMap values = new app.base.ItemMap();
    values.set(a, "x");
    List<Object> seen = new ArrayList<>();
    // The renderer logs the value it is handed and returns an opaque green label, so its use shows
    // as green pixels.
    NodeCellRendererPainter painter = new NodeCellRendererPainter((view, node, value, selected) -> {
      seen.add(value);
      JLabel label = new JLabel();
      label.setOpaque(true);
      label.setBackground(Color.GREEN);
      return label;
    }, values);
    NodeRealizer node = graph.getNodeRealizer(a);
    // Without a LabelEditor for the graph the renderer is never called, and the pixel matches the
    // one in the first test.
    assertEquals(0xFFFFCC00, PaintTests.render(g -> painter.paint(node, g), 40, 40).getRGB(15, 15));
    assertTrue(seen.isEmpty());
    LabelEditor canvas = new LabelEditor(graph);
    // Once a canvas exists, the node's value from the ItemMap reaches the renderer and its green
    // label is painted.
    assertEquals(0xFF00FF00, PaintTests.render(g -> painter.paint(node, g), 40, 40).getRGB(15, 15));
    assertEquals(List.of("x"), seen);
    // The renderer component does not stay in the canvas after painting.
    assertEquals(0, canvas.getComponentCount());
    // Sloppy painting skips the renderer.
    assertEquals(0xFFFFCC00, PaintTests.render(g -> painter.paintSloppy(node, g), 40, 40).getRGB(15, 15));
  }

  @Test
  void smallPaintersPaintWhatTheirOwnersGive() {
    RectangleRenderer renderer = new RectangleRenderer(Color.RED);
    BoundedPaintable box = renderer.createDrawable(new java.awt.geom.Rectangle2D.Double(2, 2, 10, 10));
    // Bounds grow by one in width and height, so a 10 by 10 rectangle reports 11 by 11.
    assertEquals(new Rectangle(2, 2, 11, 11), box.getBounds());
    // The left border at x 2 is drawn in the renderer's red.
    assertEquals(0xFFFF0000, PaintTests.render(box::paint, 20, 20).getRGB(2, 7));
    OverlayPainter overlay = new OverlayPainter();
    overlay.setShape(new Rectangle(2, 2, 10, 10));
    BufferedImage image = PaintTests.render(overlay::paint, 20, 20);
    assertEquals(0xFF0000FF, image.getRGB(2, 7));
    // The overlay's edge pixel is opaque, while its interior has alpha 64.
    assertEquals(64, image.getRGB(7, 7) >>> 24);
  }

  @Test
  void colorInterpolation() {
    Color mid = new ColorInterpolator(new Color(200, 0, 0, 255), new Color(100, 0, 0, 55)).interpolate(0.25);
    // Each channel moves a quarter of the way: red 200 + (100 - 200) * 0.25 = 175, alpha 255 + (55
    // - 255) * 0.25 = 205.
    assertEquals(new Color(175, 0, 0, 205), mid);
    // A null end is replaced by the other colour at alpha 0. With both null, create returns null.
    assertEquals(new Color(0, 0, 255, 0), ColorInterpolator.create(null, Color.BLUE).interpolate(0));
    assertEquals(new Color(0, 0, 255, 0), ColorInterpolator.create(Color.BLUE, null).interpolate(1));
    assertNull(ColorInterpolator.create(null, null));
  }

  @Test
  void zoomPanelDrivesTheCanvasWithoutFeedback() {
    LabelEditor canvas = new LabelEditor(graph);
    ZoomPanel panel = new ZoomPanel(canvas);
    List<Object> zooms = new ArrayList<>();
    canvas.addPropertyChangeListener("Zoom", ev -> zooms.add(ev.getNewValue()));
    panel.slider.setValue(100);
    // Slider value 100 sets zoom 10, and the Zoom property fires exactly once.
    assertEquals(10, canvas.getZoom(), 1e-9);
    assertEquals(1, zooms.size());
    canvas.setZoom(0.1);
    // Zoom 0.1 moves the slider to -100. Only setZoom's own event is added, so the slider update
    // does not feed back into the canvas.
    assertEquals(-100, panel.slider.getValue());
    assertEquals(2, zooms.size());
    BufferedImage plus = PaintTests.render(g -> new ZoomIcon(panel, true).paintIcon(null, g, 0, 0), 16, 16);
    // The pixel at (8, 5) is black in the plus icon and white in the minus icon.
    assertEquals(0xFF000000, plus.getRGB(8, 5));
    assertEquals(0xFFFFFFFF, PaintTests.render(g -> new ZoomIcon(panel, false).paintIcon(null, g, 0, 0), 16, 16).getRGB(8, 5));
  }

  @Test
  void delegatingActionUsesTheEventsCanvas() {
    LabelEditor fallback = new LabelEditor(new GraphView());
    LabelEditor source = new LabelEditor(graph);
    graph.setSelected(a, true);
    ActionSupport actions = new ActionSupport(fallback);
    // The delete action acts on the canvas that sent the event, not the fallback. The selected
    // node a is removed from graph and only b is left.
    actions.createDeleteAction().actionPerformed(new java.awt.event.ActionEvent(source, 0, "delete"));
    assertEquals(1, graph.getNodeCount());
    // A source that is not an editor resolves to the fallback.
    assertSame(fallback, ActionSupport.resolveEditor(new java.awt.event.ActionEvent("x", 0, ""), fallback));
  }

  @Test
  void paintDetailKeyTakesDoublesOnly() {
    assertTrue(PaintConstants.PAINT_DETAIL_THRESHOLD.isCompatibleValue(2.0));
    // Only Double values fit the key. An Integer 2 is rejected, and constructing another key
    // throws.
    assertFalse(PaintConstants.PAINT_DETAIL_THRESHOLD.isCompatibleValue(2));
    assertThrows(IllegalArgumentException.class, PaintDetailThresholdKey::new);
  }

  @Test
  void cubicSegmentCopiesTransformsAndAppends() {
    CubicSegment segment = new CubicSegment();
    segment.x1 = 1;
    segment.y1 = 2;
    segment.x2 = 3;
    segment.y2 = 4;
    segment.x3 = 5;
    segment.y3 = 6;
    double[] d = new double[6];
    // All three points are written into d and shifted by the translation, so x1 = 1 becomes 11.
    // The return value 3 is the point count.
    assertEquals(3, segment.transformDoubles(d, AffineTransform.getTranslateInstance(10, 0)));
    assertArrayEquals(new double[] {11, 2, 13, 4, 15, 6}, d);
    GeneralPath path = new GeneralPath();
    path.moveTo(0, 0);
    // appendTo adds one cubic segment ending at (x3, y3), which becomes the path's current point.
    segment.appendTo(path);
    PathIterator it = path.getPathIterator(null);
    it.next();
    assertEquals(PathIterator.SEG_CUBICTO, it.currentSegment(new double[6]));
    assertEquals(new java.awt.geom.Point2D.Float(5, 6), path.getCurrentPoint());
  }
}
