/*
 * Tests OrthogonalGroupAligner, which bundles edges that share an end into groups. It joins a
 * group's edges at a dummy node reached by one connector edge, then dissolves the dummy and
 * splices the connector's points back into each edge. Each test builds a small graph and a
 * LayoutState whose routed edges are given, then drives one stage. The stages are drag hooks,
 * group collection, alignment-id indexing, processing and merging. The state from the state and
 * group helpers is shared by every stage, so its group, candidate and edge data are what the
 * assertions read.
 */
package app.graph.orthogonal;

import static org.junit.jupiter.api.Assertions.*;

import app.base.CellList;
import app.base.Edge;
import app.base.EdgeList;
import app.base.ItemMap;
import app.base.Node;
import app.geom.Point;
import app.graph.GraphView;
import app.graph.PortCandidate;
import app.graph.support.PortSlotHelper;
import app.layout.PortConstraint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrthogonalGroupAlignerTest {
  private final GraphView g = new GraphView();

  private Node n(double x, double y) {
    return g.createNodeAt(x, y);
  }

  /**
   * The segment's info lists `at` as its only node, or no node when `at` is null.
   */
  private static Segment seg(Node at, double x1, double y1, double x2, double y2) {
    return new Segment(new SegmentInfo(at == null ? null : List.of(at), null),
        new SegmentPoint(x1, y1), new SegmentPoint(x2, y2));
  }

  /**
   * Only the given edges count as routed, but every edge in g gets fresh EdgeData.
   */
  private LayoutState state(Edge... routed) {
    LayoutState ss = new LayoutState(g, List.of(routed));
    for (Edge e : g.getEdgeArray()) {
      ss.setEdgeData(e, new EdgeData());
    }
    return ss;
  }

  /**
   * The group is registered in ss as well as returned.
   */
  private static EdgeGroup group(Node a, EdgeList edges, LayoutState ss) {
    EdgeGroup grp = new EdgeGroup(a, edges, false, false, "k", ss);
    ss.addGroup(grp);
    return grp;
  }

  @Test
  void dragHooksMovePartnersSpreadFirstSegmentsAndFollowTheConnector() {
    Node a = n(0, 0), d = n(60, 0);
    Edge u1 = g.createDefaultEdge(a, n(200, -50)), u2 = g.createDefaultEdge(a, n(200, 50));
    // The list is taken before f and q exist, so it holds only u1 and u2. f is added by hand on
    // the next line.
    EdgeList edges = new EdgeList(a.outEdges());
    Edge f = g.createDefaultEdge(d, n(200, 0)), q = g.createDefaultEdge(a, d);
    edges.add(f);
    LayoutState ss = state(q, f);
    ss.getEdgeData(f).getStyle().setMinimumLength(5);
    PortCandidate east = PortCandidate.create(15, 0, 4);
    ss.setPortCandidates(u1, List.of(PortCandidate.create(0, 0, 255), east), true);
    EdgeGroup grp = group(a, edges, ss);
    grp.setDummyNode(d);
    grp.setConnectorEdge(q);
    ss.setGroup(q, grp);
    Segment s0 = seg(a, 15, 0, 30, 0), s1 = seg(null, 30, 0, 30, -50), t0 = seg(a, 15, 0, 30, 0), t1 = seg(null, 30, 0, 30, 50);
    RouteCache cache = new RouteCache();
    cache.put(u1, new EdgeRoute(List.of(s0, s1, seg(u1.target(), 30, -50, 185, -50))));
    cache.put(u2, new EdgeRoute(List.of(t0, t1)));
    // The drag moves u1 along the active segment between a and the dummy d, using the cached
    // routes.
    DragState m = new DragState(q, new ActiveSegment(new SegmentAnchor(a, false), new SegmentAnchor(d, false)), cache, new EdgeList(u1));

    OrthogonalGroupAligner x = new OrthogonalGroupAligner();
    x.route(new RoutingContext(ss, new RoutingConfig(new SpacingSettings(10))));
    // Routing leaves the connector q with only the east candidate at its source.
    assertEquals(List.of(east), ss.getPortInfo(q).getCandidates(true));
    x.startDrag(m);
    List moved = new ArrayList();
    x.addMovable(moved);
    // The movable segments are the second ones of the members' cached routes, the part after the
    // shared first segment.
    assertEquals(List.of(s1, t1), moved);
    m.getCurrentRoutes().put(q, new EdgeRoute(List.of(seg(a, 15, 0, 45, 0))));
    // The connector's route is lengthened to x 45 before the segment is refreshed.
    x.refreshSegment(m);
    List c = m.getCandidateSet(f).getSourceCandidates();
    // f's source candidates are rebuilt with directions 4, 1, 2 in that order, the middle one
    // costing 5.
    assertEquals(List.of(4, 1, 2), c.stream().map(p -> ((PortCandidate) p).getDirection()).toList());
    assertEquals(5, ((PortCandidate) c.get(1)).getCost());
    x.updateCandidates(m);
    // First segments are spread apart: u1, heading up to y -50, gets offset -5, and u2, heading
    // down, gets +5.
    assertEquals(-5, s0.getOffset());
    assertEquals(5, t0.getOffset());
    x.reset();
    x.addMovable(moved = new ArrayList());
    // After reset there is no drag state, so no segment is movable.
    assertTrue(moved.isEmpty());
  }

  @Test
  void collectGroupsKeepsDefersAndDissolves() {
    Node a = n(0, 0);
    Edge ab = g.createDefaultEdge(a, n(400, -100)), ac = g.createDefaultEdge(a, n(400, 100));
    Edge ae = g.createDefaultEdge(a, n(100, -20)), af = g.createDefaultEdge(a, n(100, 20));
    Edge xa = g.createDefaultEdge(n(-400, -100), a), ya = g.createDefaultEdge(n(-400, 100), a);
    LayoutState ss = state(ab, ae, af, xa, ya);
    // Group g is on source ends, and only ab of its edges is routed. Group s has both edges
    // routed. Group t is on target ends.
    for (Edge e : List.of(ab, ac)) ss.setGroupId(e, "g", true);
    for (Edge e : List.of(ae, af)) ss.setGroupId(e, "s", true);
    for (Edge e : List.of(xa, ya)) ss.setGroupId(e, "t", false);

    ArrayList kept = OrthogonalGroupAligner.collectGroups(g, ss, null);
    // Only group g survives.
    assertEquals(List.of(ab, ac), ((EdgeGroup) kept.get(0)).getEdges());
    assertEquals(1, kept.size());
    // The s group is dissolved: ae loses its group id and af's id is kept as a deferred one.
    assertNull(ss.getGroupId(ae, true));
    assertEquals("s", ss.getDeferredGroupId(af, true));
    // No group is formed for the target-side id t.
    assertNull(ss.getGroup(xa));
  }

  @Test
  void alignmentIdsShareOneCandidateOrFormBoundAndUnboundGroups() {
    Node a = n(0, 0), z = n(0, 300);
    Edge ab = g.createDefaultEdge(a, n(100, 0)), aa = g.createDefaultEdge(a, a);
    List<Edge> zs = new ArrayList<>();
    for (int i = 0; i < 4; i++) zs.add(g.createDefaultEdge(z, n(100, 300 + 40 * i)));
    LayoutState ss = state(g.getEdgeArray());
    PortCandidate p1 = PortCandidate.create(15, 0, 4), p2 = PortCandidate.create(0, 15, 2);
    ss.setPortCandidates(ab, List.of(p1, p2), true);
    ss.setPortCandidates(aa, List.of(PortCandidate.create(0, 15, 2)), true);
    ss.setPortConstraint(aa, PortConstraint.create((byte) 1), false);
    for (Edge e : List.of(ab, aa)) ss.setAlignmentId(e, "p", true);
    // Alignment id p covers ab at its source and the loop aa at both ends, and id q covers all
    // four edges at z.
    ss.setAlignmentId(aa, "p", false);
    ItemMap bindings = new ItemMap();
    for (Edge e : zs) ss.setAlignmentId(e, "q", true);
    // Only the last two z edges are bound to z.
    for (Edge e : zs.subList(2, 4)) bindings.set(e, new PortBinding(z));

    HashMap index = OrthogonalGroupAligner.indexGroups(g, ss);
    // Edges sharing id p at a are indexed together under a.
    assertEquals(List.of(ab, aa), ((PortGroup) ((List) index.get(a)).get(0)).edges);
    ArrayList groups = new ArrayList();
    OrthogonalGroupAligner.assignRoutes(g, new LayoutInput(null), ss, bindings, index, groups);
    // ab keeps only p2, the candidate it shares with aa.
    assertEquals(List.of(p2), ss.getPortInfo(ab).getCandidates(true));
    assertNull(ss.getPortInfo(aa).getConstraint(false));
    // aa's end constraint is dropped in favour of the shared candidate.
    assertEquals(List.of(p2), ss.getPortInfo(aa).getCandidates(false));
    EdgeGroup free = (EdgeGroup) groups.get(0), bound = (EdgeGroup) groups.get(1);
    assertEquals(zs.subList(0, 2), free.getEdges());
    // The q edges split into an unbound group of the first two and a bound, locked group of the
    // bound pair.
    assertTrue(!free.isBound() && bound.isBound() && bound.isLocked());
    assertEquals(zs.subList(2, 4), bound.getEdges());
  }

  @Test
  void processGroupsInsertsDummyAndMergeGroupsRestoresPathsInOrder() {
    Node a = n(0, 0), b = n(200, -100), c = n(200, 100);
    Edge ab = g.createDefaultEdge(a, b), ca = g.createDefaultEdge(c, a);
    LayoutState ss = state(ab, ca);
    ss.getEdgeData(ab).setPoints(List.of(new Point(50, 0), new Point(50, -100)));
    ss.getEdgeData(ca).setPoints(List.of(new Point(50, 100), new Point(50, 0)));
    // ab's first bend and ca's last bend coincide at (50, 0).
    EdgeGroup grp = group(a, new EdgeList(a.edges()), ss);

    OrthogonalGroupAligner.processGroups(g, new PortSlotHelper(g), new LayoutInput(new PortSettings(null)), ss, null, new ArrayList(List.of(grp)));
    Node d = grp.getDummyNode();
    Edge q = grp.getConnectorEdge();
    // The dummy node is placed at that common bend.
    assertEquals(new Point(50, 0), g.getCenter(d));
    // Member edges are reattached to the dummy, and the connector runs from a to it.
    assertTrue(ab.source() == d && ca.target() == d && q.source() == a && q.target() == d);
    // ca loses its shared bend, which the dummy now stands for.
    assertEquals(List.of(new Point(50, 100)), ss.getEdgeData(ca).getPoints());

    Point p1 = new Point(30, 0), p2 = new Point(30, 10), p3 = new Point(50, 10);
    g.setPoints(q, new CellList(List.of(p1, p2, p3)));
    OrthogonalGroupAligner.mergeGroups(g, ss);
    assertFalse(g.contains(d));
    assertTrue(ab.source() == a && ca.target() == a);
    // After merging, the connector's points are placed before ab's own in order, and reversed
    // after ca's, since ca points into a.
    assertEquals(List.of(p1, p2, p3), g.getPoints(ab));
    assertEquals(List.of(p3, p2, p1), g.getPoints(ca));
  }

  @Test
  void processGroupsSetsOffsetsAndCandidatesAtTheGroupEnd() {
    Node a = n(0, 0);
    Edge u = g.createDefaultEdge(a, n(200, 50)), f = g.createDefaultEdge(a, n(200, 0)), aa = g.createDefaultEdge(a, a);
    Edge ca = g.createDefaultEdge(n(-200, 0), a), da = g.createDefaultEdge(n(-200, 50), a);
    LayoutState ss = state(f, aa, ca, da);
    g.setPoints(u, new CellList(List.of(new Point(40, 0), new Point(40, 50))));
    EdgeGroup grp = group(a, new EdgeList(a.edges()), ss);
    new EdgeGroup(da.source(), new EdgeList(da), false, false, "o", ss);
    for (Edge e : List.of(f, aa, ca, da)) {
      ss.getEdgeData(e).setSourceOffset(20);
      ss.getEdgeData(e).setTargetOffset(10);
    }
    OrthogonalGroupAligner.processGroups(g, new PortSlotHelper(g), new LayoutInput(new PortSettings(null)), ss, null, new ArrayList(List.of(grp)));
    for (Edge e : List.of(f, aa, ca, da)) {
      // Processing leaves the stored offsets of these edges unchanged.
      assertEquals(List.of(20.0, 10.0), List.of(ss.getEdgeData(e).getSourceOffset(), ss.getEdgeData(e).getTargetOffset()));
    }
    // ca ends at a, so it gets candidates only at its target end, the first with direction 2.
    assertNull(ss.getPortInfo(ca).getCandidateList(true));
    assertEquals(2, ((PortCandidate) ss.getPortInfo(ca).getCandidateList(false).get(0)).getDirection());
  }

  @Test
  void mergeGroupsKeepsTheGroupsSelfLoop() {
    Node a = n(0, 0);
    Edge ab = g.createDefaultEdge(a, n(200, 0)), aa = g.createDefaultEdge(a, a);
    LayoutState ss = state(aa);
    g.setPoints(ab, new CellList(List.of(new Point(50, 0), new Point(100, 0))));
    EdgeGroup grp = group(a, new EdgeList(a.edges()), ss);
    OrthogonalGroupAligner.processGroups(g, new PortSlotHelper(g), new LayoutInput(new PortSettings(null)), ss, null, new ArrayList(List.of(grp)));
    Point p1 = new Point(30, 0), p2 = new Point(30, 10), own = new Point(60, 40);
    g.setPoints(grp.getConnectorEdge(), new CellList(List.of(p1, p2)));
    g.setPoints(aa, new CellList(List.of(own)));
    OrthogonalGroupAligner.mergeGroups(g, ss);
    assertTrue(g.contains(aa) && aa.source() == a && aa.target() == a);
    // The loop keeps its own points, framed by the connector's points going out and then reversed
    // coming back.
    assertEquals(List.of(p1, p2, own, p2, p1), g.getPoints(aa));
  }
}
