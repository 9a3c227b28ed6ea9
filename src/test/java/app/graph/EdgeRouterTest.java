/*
 * Checks that DefaultEdgeRouter finds the edge under a point and that a DropManager using it
 * splits that edge at a dropped node. Each bend stays on the side of the drop it lies on. The
 * fields give every test two 30x30 nodes and one edge between them.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class EdgeRouterTest {
  private final GraphView g = new GraphView();
  private final Node s = g.createSizedNode(50, 50, 30, 30, "");
  private final Node t = g.createSizedNode(250, 150, 30, 30, "");
  private final Edge e = g.createDefaultEdge(s, t);
  private final LabelEditor canvas = new LabelEditor(g);
  private final DefaultEdgeRouter router = new DefaultEdgeRouter();

  /**
   * Drops ".0" so that double coordinates compare as plain integers in the expected strings.
   */
  private String path(Edge edge) {
    return Arrays.toString(g.getEdgeRealizer(edge).getPathPoints()).replace(".0", "");
  }

  @Test
  void aNodeDroppedOntoAnEdgeSplitsIt() {
    g.getEdgeRealizer(e).appendBend(150, 50);
    g.getEdgeRealizer(e).appendBend(150, 150);
    // (60, 50) lies inside s's box, which spans 35 to 65, so no edge is reported there even though
    // the first segment passes through it.
    assertNull(router.findEdge(canvas, new Point(60, 50)));
    assertSame(e, router.findEdge(canvas, new Point(150, 90)));
    DropManager drops = new DropManager(canvas, router);
    assertTrue(drops.drop(new DefaultNodeRealizer(), 150, 100));
    Node n = g.lastNode();
    assertEquals(2, g.getEdgeCount());
    assertTrue(e.source() == s && e.target() == n);
    // The drop at y 100 falls between the two bends, so (150, 50) stays with e and (150, 150)
    // moves to the new edge ending at t.
    assertEquals("[(50, 50), (150, 50), (150, 100)]", path(e));
    assertEquals("[(150, 100), (150, 150), (250, 150)]", path(g.lastEdge()));
    assertSame(t, g.lastEdge().target());
    // With the router disabled, a drop onto the first segment adds a node but no split, so the
    // edge count stays 2.
    router.setEnabled(false);
    drops.drop(new DefaultNodeRealizer(), 100, 50);
    assertEquals(2, g.getEdgeCount());
  }
}
