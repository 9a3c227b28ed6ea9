/*
 * Covers the smaller helpers around GraphView. GraphCopier copies realizers between graphs and
 * falls back to plain Graphs. NodeCreator inserts, finds and removes bends. MappedView resolves
 * nodes in both directions, and ChainedIterator joins two iterators. Group walks a hierarchy one
 * item at a time. The rest are a type filter, a throwable collector and preview views that paint
 * themselves. Each test builds its own graphs.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import a.mapping.Mapping;
import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.graph.hierarchy.HierarchyManager;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class GraphPartsTest {
  @Test
  void copierCopiesRealizersAndFallsBackForPlainGraphs() {
    GraphView source = new GraphView();
    Node s = source.createLabeledNodeAt(0, 0, "s");
    Node t = source.createNodeAt(50, 0);
    Edge e = source.createDefaultEdge(s, t);
    GraphCopier copier = new GraphCopier();
    // createGraph already brings over both nodes; the copyNode call after it adds a further node
    // of its own.
    GraphView target = (GraphView) copier.createGraph(source);
    assertEquals(2, target.getNodeCount());
    Node s2 = copier.copyNode(target, s);
    assertEquals("s", target.getNodeText(s2));
    // The copied edge gets its own realizer instance rather than sharing the source edge's.
    Edge e2 = copier.copyEdgeOf(target, s2, copier.copyNodeOf(target, t), e);
    assertNotSame(source.getEdgeRealizer(e), target.getEdgeRealizer(e2));
    // Even with an arbitrary data object and no source edge, the copied edge receives a realizer.
    assertNotNull(target.getEdgeRealizer(copier.copyEdge(target, s2, s2, "data")));

    // A plain Graph has no realizers, so these calls take the fallback path; the results must
    // still belong to the target graph and keep the self-loop shape.
    Graph plain = new Graph();
    Node p = plain.createDefaultNode();
    Graph plainCopy = new Graph();
    Node p2 = copier.copyNodeOf(plainCopy, p);
    assertSame(plainCopy, p2.getGraph());
    Edge pe = copier.copyEdgeOf(plainCopy, p2, p2, plain.createDefaultEdge(p, p));
    assertTrue(pe.isSelfLoop());
  }

  @Test
  void nodeCreatorManagesBends() {
    GraphView graph = new GraphView();
    Edge e = graph.createDefaultEdge(graph.createNodeAt(0, 0), graph.createNodeAt(100, 0));
    EdgeRealizer r = graph.getEdgeRealizer(e);
    NodeCreator handler = new NodeCreator();
    BendListBuilder list = r.getBendList();
    // A null reference with flag 1 adds the first bend. Flag 0 inserts before the reference bend
    // and 1 inserts after it, which gives the list order before, middle, after.
    Bend middle = handler.createNode(r, list, 50, 0, null, 1);
    Bend before = handler.createNode(r, list, 30, 0, middle, 0);
    Bend after = handler.createNode(r, list, 70, 0, middle, 1);
    assertEquals(List.of(before, middle, after), new ArrayList<>(list));
    // findNodeAt inserts a bend at the point and returns it. The counts show this: three bends
    // plus the two found here, minus the one removed below, leaves four. At x 60 the bend falls
    // between 50 and 70, at index 2; at x 10 it falls ahead of all the others, at index 0.
    Bend found = handler.findNodeAt(r, list, 60, 0);
    assertSame(found, r.getBend(2));
    Bend first = handler.findNodeAt(r, list, 10, 0);
    assertSame(first, r.getBend(0));
    assertSame(middle, handler.removeNode(r, list, middle));
    assertEquals(4, r.bendCount());
    assertEquals(0, handler.modeCode(r));
    // A bend built for r but never added to it is not found, so removal returns null.
    assertNull(r.removeBend(new Bend(r, 0, 0)));
  }

  @Test
  void mappedViewMapsBothWays() {
    GraphView source = new GraphView();
    GraphView target = new GraphView();
    Node s = source.createDefaultNode();
    Node t = target.createDefaultNode();
    Map<Object, Object> map = new HashMap<>(Map.of(s, t));
    MappedView view = new MappedView(source, map::get, target) {};
    assertSame(t, view.getTargetNode(s));
    assertSame(s, view.getSourceNode(t));
    Node s2 = source.createDefaultNode();
    Node t2 = target.createDefaultNode();
    map.put(s2, t2);
    // The reverse lookup does not see map entries added after construction until apply(target) is
    // called.
    assertNull(view.getSourceNode(t2));
    view.apply(target);
    assertSame(s2, view.getSourceNode(t2));
    assertSame(target, view.getGraph());
    assertSame(source, view.getSourceGraph());
  }

  @Test
  void chainedIteratorJoinsInEitherOrder() {
    // The flag picks the order: true yields the first iterator then the second, false yields the
    // second one first.
    Iterator forward = new ChainedIterator(List.of(1, 2).iterator(), List.of(3).iterator(), true);
    Iterator backward = new ChainedIterator(List.of(1, 2).iterator(), List.of(3).iterator(), false);
    List<Object> f = new ArrayList<>();
    List<Object> b = new ArrayList<>();
    forward.forEachRemaining(f::add);
    backward.forEachRemaining(b::add);
    assertEquals(List.of(1, 2, 3), f);
    assertEquals(List.of(3, 1, 2), b);
    assertThrows(UnsupportedOperationException.class, forward::remove);
  }

  @Test
  void hierarchyIsWalkedStepByStep() {
    GraphView graph = new GraphView();
    Node top = graph.createDefaultNode();
    Node group = graph.createDefaultNode();
    Node child = graph.createDefaultNode();
    Node last = graph.createDefaultNode();
    Edge edge = graph.createDefaultEdge(top, group);
    // Only child is given a parent, so the walk visits top, the edge leaving it, group, group's
    // child and then last. The empty steps afterwards show the walk leaves no pending state once
    // it returns null.
    HierarchyManager hierarchy = new HierarchyManager(graph);
    hierarchy.setParent(child, group);
    Group walk = new Group(hierarchy, null);
    List<Object> visited = new ArrayList<>();
    for (Object item = walk.next(); item != null; item = walk.next()) {
      visited.add(item);
    }
    assertEquals(List.of(top, edge, group, child, last), visited);
    assertTrue(walk.steps.isEmpty());
  }

  @Test
  void filterAndCollector() {
    GraphView graph = new GraphView();
    Node n = graph.createDefaultNode();
    // The filter rejects nodes whose type equals the byte it was given, 2 here; a node with the
    // default type is accepted.
    GraphNodeFilter filter = new GraphNodeFilter(new GraphFilterHelper((byte) 2), graph);
    assertTrue(filter.accept(n));
    graph.getNodeRealizer(n).setType((byte) 2);
    assertFalse(filter.accept(n));
    Throwable[] slot = new Throwable[1];
    Exception first = new Exception();
    // The collector writes the captured throwable into the caller's one-element slot array.
    new ThrowableCollector(new ThrowableOwner(), slot).capture(first);
    assertSame(first, slot[0]);
  }

  @Test
  void previewGraphsPaintThemselves() {
    CompositeGraphView composite = new CompositeGraphView();
    Node s = composite.createNodeAt(15, 15);
    Node t = composite.createNodeAt(85, 15);
    composite.getNodeRealizer(t).setFillColor(java.awt.Color.RED);
    composite.createDefaultEdge(s, t);
    // In a 120x40 image, t's centre shows its red fill and the edge's midpoint at x 50 is black.
    // The expected 0 at s's centre means that pixel is left transparent.
    BufferedImage image = PaintTests.render(composite::paint, 120, 40);
    assertEquals(0xFFFF0000, image.getRGB(85, 15));
    assertEquals(0xFF000000, image.getRGB(50, 15));
    assertEquals(0, image.getRGB(15, 15));
    // Both nodes are 30 wide around centres 15 and 85, so together they span x 0 to 100 and y 0 to
    // 30.
    assertEquals(new Rectangle(0, 0, 100, 30), composite.getBounds());

    GraphView shown = new GraphView();
    Node hovered = shown.createNodeAt(200, 200);
    GraphViewHost host = new GraphViewHost(shown);
    GraphLayerView layer = new GraphLayerView(host);
    layer.createDefaultEdge(layer.createNodeAt(0, 0), layer.createNodeAt(60, 0));
    host.setOverlayActive(true);
    host.setHoveredNode(hovered);
    // The bounds join the layer's own nodes, whose box starts at -15, with the hovered node of the
    // shown graph. They reach 219, four past the hovered node's box edge at 215.
    assertEquals(new Rectangle(-15, -15, 234, 234), layer.getBounds());
    image = PaintTests.render(layer::paint, 240, 240);
    assertNotEquals(0, image.getRGB(30, 0));
    // x 181 lies outside the hovered node's box, which starts at 185, so the non-empty pixel there
    // comes from the overlay drawn around it.
    assertNotEquals(0, image.getRGB(181, 200));
  }
}
