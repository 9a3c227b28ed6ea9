/*
 * Covers GraphView as a graph whose nodes and edges carry realizers. The tests check copying,
 * creation events, replacing realizers, layout-style geometry, reversing and relinking edges,
 * bounds and moving, and selection with its events. They also cover deleting the selection with
 * backup, texts, registered views and label editing, drawables, undoable item callbacks, and the
 * priority order of hit tests. The fields give each test two 30x30 nodes centred at (15, 15) and
 * (115, 15), joined by one edge. JUnit builds a fresh instance per test, so changes never leak
 * between tests.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.GraphChangeEvent;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import app.geom.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphViewTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createNodeAt(15, 15);
  private final Node b = graph.createNodeAt(115, 15);
  private final Edge e = graph.createDefaultEdge(a, b);

  @Test
  void copiesCarryCopiedRealizers() {
    graph.setNodeText(a, "A");
    graph.getEdgeRealizer(e).appendBend(50, 50);
    GraphView whole = (GraphView) graph.copy();
    // Copying only node a drops the edge, because its other end b is not part of the copy.
    GraphView part = new GraphView(graph, new NodeList(a).nodes());
    assertEquals(2, whole.getNodeCount());
    assertEquals(1, whole.getEdgeCount());
    assertEquals(1, part.getNodeCount());
    assertEquals(0, part.getEdgeCount());
    Node copyA = whole.firstNode();
    // The copy gets new realizers bound to the copied node, keeps texts and bends, and even gets
    // its own default node realizer.
    assertNotSame(graph.getNodeRealizer(a), whole.getNodeRealizer(copyA));
    assertEquals("A", whole.getNodeText(copyA));
    assertSame(copyA, whole.getNodeRealizer(copyA).getNode());
    assertEquals(new Point(50, 50), whole.getEdgeRealizer(whole.firstEdge()).getPoint(0));
    assertNotSame(graph.getDefaultNodeRealizer(), whole.getDefaultNodeRealizer());
  }

  @Test
  void creationFiresStructureEventsAndBindsRealizers() {
    List<Byte> types = new ArrayList<>();
    // The cast picks the app.base listener overload, which reports structural events by type byte.
    graph.addGraphListener((app.base.GraphListener) ev -> types.add(ev.getType()));
    // The sized node is 20 wide around x 50, so its left edge is at 40.
    Node c = graph.createSizedNode(50, 60, 20, 10, "c");
    Node d = graph.createLabeledNodeAt(0, 0, "d");
    DefaultEdgeRealizer r = new DefaultEdgeRealizer();
    Edge cd = graph.createEdgeWithRealizer(c, d, r);
    // Passing cd with BEFORE places dc ahead of cd in d's incoming edges, so it becomes d's first
    // in-edge.
    Edge dc = graph.createEdgeWithPorts(c, null, d, cd, 0, app.base.Graph.BEFORE);
    assertEquals(List.of(GraphChangeEvent.NODE_CREATED, GraphChangeEvent.NODE_CREATED,
        GraphChangeEvent.EDGE_CREATED, GraphChangeEvent.EDGE_CREATED), types);
    assertSame(cd, r.getEdge());
    assertEquals(40, graph.getNodeMinX(c));
    assertEquals("d", graph.getNodeText(d));
    assertSame(dc, d.firstInEdge());
    assertNotSame(graph.getEdgeRealizer(dc), graph.getDefaultEdgeRealizer());
  }

  @Test
  void replacingRealizersFiresGraphEvent() {
    List<GraphEvent> events = new ArrayList<>();
    // This overload receives property events such as the realizer replacement, with old and new
    // values.
    graph.addGraphListener((GraphListener) events::add);
    NodeRealizer old = graph.getNodeRealizer(a);
    NodeRealizer fresh = new DefaultNodeRealizer();
    fresh.setLocation(100, 50);
    // The path is read once before the swap, and the check after it shows the path is recomputed
    // from the new realizer. Location (100, 50) is the top-left corner of a 30x30 box, so the
    // centre is (115, 65).
    graph.getEdgeRealizer(e).getPathPoints();
    graph.setNodeRealizer(a, fresh);
    assertEquals(new Point(115, 65), graph.getEdgeRealizer(e).getPathPoints()[0]); // path follows the new box
    graph.setEdgeRealizer(e, new DefaultEdgeRealizer());
    assertSame(fresh, graph.getNodeRealizer(a));
    assertSame(a, fresh.getNode());
    assertEquals("realizer", events.get(0).getPropertyName());
    assertSame(old, events.get(0).getOldValue());
    assertSame(e, graph.getEdgeRealizer(e).getEdge());
    graph.setDefaultNodeRealizer(fresh);
    assertSame(fresh, graph.getDefaultNodeRealizer());
  }

  @Test
  void geometryAsLayoutGraph() {
    // The size is 40x20 and the offset puts the top-left corner at (10, 10), so the centre x is 10
    // + 20 = 30. setNodeLocation sets the centre instead, moving the left edge to 0 - 20 = -20.
    graph.setNodeSize(a, 40, 20);
    graph.setNodeOffset(a, 10, 10);
    assertEquals(30, graph.getNodeX(a));
    assertEquals(10, graph.getNodeMinX(a));
    graph.setNodeLocation(a, 0, 0);
    assertEquals(-20, graph.getNodeMinX(a));
    assertEquals(new Point(0, 0), graph.getCenter(a));
    graph.setEdgeText(e, "lab");
    // Each label maps back to its owning edge or node.
    assertSame(e, graph.getEdgeOfLabel(graph.getEdgeLabels(e)[0]));
    graph.setNodeText(b, "nb");
    assertSame(b, graph.getNodeOfLabel(graph.getNodeLabels(b)[0]));
    assertEquals(0, graph.getEdgeGraphics(e).bendCount());
    assertEquals(20, graph.getNodeGraphics(a).getHeight());
  }

  @Test
  void reverseEdgeKeepsNamedParts() {
    EdgeRealizer r = graph.getEdgeRealizer(e);
    Bend b1 = r.appendBend(40, 60);
    Bend b2 = r.appendBend(90, 60);
    r.setSourcePoint(new Point(1, 2));
    r.setSourceState(EdgeRealizerState.DELTA);
    Port port = new Port(5, 0);
    graph.getNodeRealizer(a).addPort(port);
    Port.setSourcePort(port, r);
    graph.setEdgeText(e, "x");
    r.getLabel(0).setValue(new Point(10, 10));
    app.geom.Location box = r.getLabel(0).getAnchor();

    // With BENDS, LABELS and STATE the endpoints swap and the bend order reverses. The source
    // point (1, 2), the DELTA state and the label anchor stay as they were, and the source port is
    // dropped because PORTS is not among the flags.
    graph.reverseEdge(e, GraphView.BENDS | GraphView.LABELS | GraphView.STATE);
    assertSame(b, e.source());
    assertSame(b2, r.getBend(0));
    assertSame(b1, r.getBend(1));
    assertEquals(new Point(1, 2), r.getSource());
    assertSame(EdgeRealizerState.DELTA, r.getSourceState());
    assertNull(Port.sourceOf(r));
    assertEquals(box, r.getLabel(0).getAnchor());

    Port.setSourcePort(port, r);
    // With PORTS alone the endpoints swap back and the port is kept, while the bend order is left
    // untouched, so b2 is still first.
    graph.reverseEdge(e, GraphView.PORTS);
    assertSame(a, e.source());
    assertSame(port, Port.sourceOf(r));
    assertSame(b2, r.getBend(0));

    Node c = graph.createDefaultNode();
    graph.relinkEdge(e, c, b);
    assertSame(c, e.source());
    // Reattaching with a as source and c as target leaves c at the target end.
    graph.reattachEdge(e, a, null, 0, c, null, 0);
    assertSame(c, e.target());
  }

  @Test
  void boundsMovingAndBends() {
    graph.getEdgeRealizer(e).appendBend(60, 100);
    graph.getNodeRealizer(b).setType((byte) 3);
    // Nodes span x 0 to 130, and the bend at y 100 extends the height to 101, which counts the
    // bend's own row. Only b has type 3, so that query gives its box alone.
    assertEquals(new Rectangle(0, 0, 130, 101), graph.getBounds2());
    assertEquals(new Rectangle(100, 0, 30, 30), graph.getBoundsOfType((byte) 3));
    // Moving to (10, 20) shifts everything by that amount, so the bend goes from (60, 100) to (70,
    // 120).
    Rectangle moved = graph.moveGraphTo(10, 20);
    assertEquals(new Rectangle(10, 20, 130, 101), moved);
    assertEquals(new Rectangle(10, 20, 130, 101), graph.getBounds2());
    BendCursor bends = graph.bends();
    assertEquals(1, bends.size());
    assertEquals(new Point(70, 120), bends.bend().toPoint());
    graph.translateNodes(new NodeList(a).nodes(), 5, 0);
    // a's left edge was 10 after the move, plus 5 gives 15.
    assertEquals(15, graph.getNodeMinX(a));
    graph.setAllTypes((byte) 7);
    // setAllTypes reaches edge realizers too, not only nodes.
    assertEquals(7, graph.getEdgeRealizer(e).getType());
  }

  @Test
  void selectionAndEvents() {
    List<Object> subjects = new ArrayList<>();
    graph.addSelectionListener(ev -> subjects.add(ev.getSubject()));
    Bend bend = graph.getEdgeRealizer(e).appendBend(60, 60);
    graph.setSelected(a, true);
    assertTrue(graph.isNodeSelected(a));
    assertTrue(graph.hasSingleSelectedItem());
    // Only a's selection has fired so far, so adding the bend produced no selection event.
    assertEquals(List.of(a), subjects);
    graph.setSelected(graph.edges(), true);
    assertTrue(graph.isEdgeSelected(e));
    graph.setBendsOfEdgesSelected(graph.edges(), true);
    assertTrue(graph.isBendSelected(bend));
    graph.clearSelection();
    assertTrue(graph.isAllUnselected());
    // The box spans x 90 to 140 and y -5 to 95, which covers b's box (100 to 130) but not a's.
    graph.selectInBox(new Rectangle(90, -5, 50, 100));
    assertTrue(graph.isNodeSelected(b));
    assertFalse(graph.isNodeSelected(a));
    // The box from 50 to 70 contains the bend at (60, 60).
    graph.selectInBox(50, 50, 20, 20);
    assertTrue(graph.isBendSelected(bend));
    graph.deselectNodes();
    graph.deselectBends();
    graph.setLabelSelected(graph.getNodeRealizer(a).getLabel(), true);
    assertEquals(1, graph.getSelectedLabels().size());
    graph.deselectLabels();
    assertTrue(graph.isAllUnselected());
    assertTrue(subjects.contains(bend));
  }

  @Test
  void deleteSelectionBacksUpAndRemovesParts() {
    List<Object> backedUp = new ArrayList<>();
    // The backup records the first element of each cursor it is given, so the list shows which
    // edges and nodes were backed up and in what order.
    graph.setRealizerBackup(new RealizerBackup() {
      public void backupRealizers(GraphView g, EdgeCursor edges) {
        backedUp.add(edges.edge());
      }

      public void backupRealizers(GraphView g, NodeCursor nodes) {
        backedUp.add(nodes.node());
      }
    });
    EdgeRealizer r = graph.getEdgeRealizer(e);
    Bend keep = r.appendBend(50, 50);
    r.appendBend(60, 50).setSelected(true);
    Port port = new Port(0, 0);
    graph.getNodeRealizer(a).addPort(port);
    port.setSelected(true);
    Node c = graph.createDefaultNode();
    graph.setSelected(c, true);
    // One call removes the selected node c, the selected bend and the selected port. Edge e is
    // backed up before its bend goes, and node a before its port goes, while c is not recorded.
    graph.deleteSelection();
    assertEquals(List.of(e, a), backedUp);
    assertEquals(1, r.bendCount());
    assertSame(keep, r.getBend(0));
    assertEquals(0, graph.getNodeRealizer(a).portCount());
    assertEquals(2, graph.getNodeCount());
    // A selected edge is removed by the same call.
    graph.setSelected(e, true);
    graph.deleteSelection();
    assertEquals(0, graph.getEdgeCount());
  }

  @Test
  void texts() {
    graph.setNodeText(a, "node");
    graph.setEdgeText(e, "edge");
    assertEquals("node", graph.getNodeText(a));
    assertEquals("edge", graph.getEdgeText(e));
    // A node without a label reports an empty string.
    assertEquals("", graph.getNodeText(b));
  }

  @Test
  void registeredViews() {
    List<String> calls = new ArrayList<>();
    // The stub host logs refresh and setViewBounds calls, recording only x and width for the
    // bounds.
    ViewHost host = new ViewHost() {
      public GraphView getGraph() {
        return graph;
      }

      public void refresh() {
        calls.add("refresh");
      }

      public void setViewBounds(double x, double y, double w, double h) {
        calls.add("bounds " + x + " " + w);
      }

      public java.awt.Frame getFrame() {
        return null;
      }

      public java.awt.Component getComponent() {
        return null;
      }
    };
    assertNull(graph.getCurrentView());
    // Building a LabelEditor registers it as a view of the graph and makes it current; the host
    // added after it does not take over.
    LabelEditor canvas = new LabelEditor(graph);
    graph.addView(host);
    assertSame(canvas, graph.getCurrentView());
    graph.updateViews();
    graph.setViewBounds(1, 2, 3, 4);
    // Only the host's calls are logged, and each call reaches it exactly once.
    assertEquals(List.of("refresh", "bounds 1.0 3.0"), calls);
    assertEquals(2, graph.getViews().size());
    NodeLabelItem label = graph.getNodeRealizer(a).getLabel();
    canvas.startEdit(label);
    ((javax.swing.JTextField) canvas.getComponent(0)).setText("typed");
    graph.finishLabelEdit();
    assertEquals("typed", label.getText());
    assertFalse(canvas.isEditing());
    // Removing the current view makes the remaining host current.
    graph.removeView(canvas);
    assertSame(host, graph.getCurrentView());
  }

  @Test
  void itemsAndItemCallback() {
    BoundedPaintable item = new CompositeGraphView();
    graph.addDrawable(item);
    assertSame(item, graph.getDrawables().current());
    graph.removeDrawable(item);
    assertEquals(0, graph.getDrawables().size());
    LabelEditor canvas = new LabelEditor(new GraphView());
    canvas.setSize(50, 50);
    NodeRealizer extra = new DefaultNodeRealizer();
    extra.setFillColor(java.awt.Color.RED);
    // redo adds the red realizer to the canvas, so the pixel inside its 30x30 box at the origin
    // turns red; undo brings back the white background. A null canvas owner must not make redo
    // fail.
    ItemCallback callback = new ItemCallback(new ItemOwner(canvas), extra);
    callback.redo();
    assertEquals(0xFFFF0000, PaintTests.render(canvas::paint, 50, 50).getRGB(15, 15));
    callback.undo();
    assertEquals(0xFFFFFFFF, PaintTests.render(canvas::paint, 50, 50).getRGB(15, 15));
    new ItemCallback(new ItemOwner(null), extra).redo();
  }

  @Test
  void hitTestInOrder() {
    Bend bend = graph.getEdgeRealizer(e).appendBend(65, 15);
    Port port = new Port(10, 0);
    graph.getNodeRealizer(a).addPort(port);
    // A point next to the bend hits the bend, and the default handle reports no edge with it;
    // createHandle with false reports the edge.
    assertSame(bend, graph.createDefaultHandle(66, 16).getBend());
    assertNull(graph.createDefaultHandle(66, 16).getEdge());
    assertSame(e, graph.createHandle(66, 16, false).getEdge());
    // The port's offset of (10, 0) from a's centre puts it at (25, 15). (40, 15) lies on the edge
    // segment between the nodes, and (300, 300) hits nothing.
    assertSame(port, graph.createDefaultHandle(25, 15).getPort());
    assertSame(a, graph.createDefaultHandle(5, 5).getNode());
    assertSame(e, graph.createDefaultHandle(40, 15).getEdge());
    graph.setNodeText(b, "label");
    assertNotNull(graph.createDefaultHandle(115, 15).getNodeLabel());
    assertFalse(graph.createDefaultHandle(300, 300).isNodeHandle());
  }
}
