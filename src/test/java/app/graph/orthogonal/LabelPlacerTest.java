/*
 * Tests LabelPlacer, which places a label point for a node. The point is sought on free cells
 * along the node's edge paths, inside a window limited by port constraints and groups, and is
 * optionally snapped to a grid. Every test works on the same GraphView, ObstacleSet sink and
 * RoutingState. The placer helper rebuilds the placement context each time, and later checks reach
 * the path search through ctx. Committing a placement flags the node in a node map captured from
 * createNodeMap and makes it an obstacle for later searches.
 */
package app.graph.orthogonal;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.EdgeList;
import app.base.ItemMap;
import app.base.Node;
import app.base.NodeMap;
import app.geom.Point;
import app.geom.Rect;
import app.graph.GraphView;
import app.graph.PortCandidate;
import app.graph.support.LayoutDataKeys;
import app.layout.PortConstraint;
import java.util.List;
import org.junit.jupiter.api.Test;

class LabelPlacerTest {
  /**
   * Holds the node map the graph created most recently, so tests can read the placed flags that
   * commitPlacement sets.
   */
  NodeMap made;
  final GraphView g = new GraphView() {
    public NodeMap createNodeMap() {
      return made = super.createNodeMap();
    }
  };
  final Node a = g.createSizedNode(100, 100, 40, 40, "");
  final Node b = g.createSizedNode(300, 100, 40, 40, "");
  final ItemMap map = new ItemMap();
  final ObstacleSet sink = new ObstacleSet();
  final RoutingState routes = new RoutingState(g);
  PlacementContext ctx;

  LabelPlacer placer(SnapGrid grid) {
    // A new context is made on each call and kept in ctx, so a test can search paths over the same
    // search graph and sink afterwards.
    ctx = new PlacementContext(new PathSearch(new SearchGraph(g, sink, 10)), grid, false, false);
    return new LabelPlacer(g, new a.X.u.GroupHierarchy(g), ctx);
  }

  Point place(SnapGrid grid) {
    // The request covers node a with all of its edges, as a non-tight request.
    return placer(grid).placeLabel(new PlacementRequest(a, new EdgeList(a.edges()), false), g, routes, 10);
  }

  @Test
  void placesOnFreeCellAlongThePathAndSnaps() {
    g.createDefaultEdge(a, b);
    // Right of the clearance around a, on the cells of the path to b, pulled to a's centre line.
    assertEquals(new Point(180, 100), place(null));
    // A grid of 25 moves the x of the same placement from 180 to 200.
    assertEquals(new Point(200, 100), place(new SnapGrid(25)));
    // A routed edge c-d along x = 180 is an obstacle; an edge without a route is not.
    Edge cd = g.createDefaultEdge(g.createSizedNode(180, -100, 10, 10, ""), g.createSizedNode(180, 300, 10, 10, ""));
    assertEquals(new Point(180, 100), place(null));
    routes.getRoute(cd).points = List.of(g.getCenter(cd.source()), g.getCenter(cd.target()));
    // Once cd has a route it blocks x = 180, and the placement moves to (160, 20).
    assertEquals(new Point(160, 20), place(null));
  }

  @Test
  void tightRequestOnALargeNodeLandsInTheFreeRing() {
    Node big = g.createSizedNode(100, 600, 160, 100, "");
    g.createDefaultEdge(big, g.createSizedNode(400, 600, 40, 40, ""));
    // A tight request, the true flag, on a node much wider than the default ones.
    Point p = placer(null).placeLabel(new PlacementRequest(big, new EdgeList(big.edges()), true), g, routes, 10);
    // On the centre line, in the ring between the node's right side (180) and the window's (220).
    assertEquals(600, p.y);
    assertTrue(p.x > 180 && p.x < 220);
  }

  @Test
  void portSideAndGroupLimitTheWindow() {
    g.addDataProvider(LayoutDataKeys.SOURCE_PORT_CONSTRAINT, map);
    map.set(g.createDefaultEdge(a, b), PortConstraint.create((byte) 1));
    // A port constraint on the source side moves the placement off a's centre line at y 100 to y
    // 80.
    assertEquals(80, place(null).y);
    Node group = g.createSizedNode(120, 100, 120, 100, "");
    g.addDataProvider(LayoutDataKeys.PARENT_NODE, map);
    map.set(a, group);
    // Once a has a parent group, the placement stays inside the group's bounds.
    assertTrue(g.getBounds(group).contains(place(null)));
  }

  @Test
  void cheapestStrongCandidateFixesTheEnd() {
    g.addDataProvider(LayoutDataKeys.SOURCE_PORT_CANDIDATES, map);
    Edge e = g.createDefaultEdge(a, b);
    map.set(e, List.of(PortCandidate.createWithCost(20, 0, 4, 5), PortCandidate.createWithCost(0, -20, 1, 1)));
    place(null);
    // The source point ends at a's centre plus (0, -20), the offsets of the second candidate,
    // which wins as the cheaper of the two.
    assertEquals(new Point(100, 80), g.getSourcePointAbs(e));
  }

  @Test
  void committedNodeIsAnObstacleOfLaterSearches() {
    Node c = g.createSizedNode(100, 0, 20, 20, "");
    Node d = g.createSizedNode(100, 200, 20, 20, "");
    placer(null).commitPlacement(a, g, sink);
    // Committing flags a in the placed map and adds it to the sink.
    assertTrue(made.getBool(a));
    PathRequest request = new PathRequest(ctx.getPathSearch(), ctx.getPathSearch().searchGraph);
    request.addEdge(g.createDefaultEdge(c, d));
    PathSearchResult found = ctx.getPathSearch().getSearcher().findPaths(request);
    // 21 cells straight down, 4 more to get round a.
    assertEquals(25, found.getEntries().size());
    for (PathEntry cell : found.getEntries()) {
      // No cell of the found path overlaps a.
      assertFalse(Rect.overlaps(cell.getCell().getBounds(), g.getBounds(a)));
    }
  }

  @Test
  void attachReleasesThePlacedFlags() {
    LabelPlacer placer = placer(null);
    // Committing with a null sink only sets the flag.
    placer.commitPlacement(a, g, null);
    placer.attach(g);
    // Attaching clears the flags left by earlier commits.
    assertFalse(made.getBool(a));
  }
}
