/*
 * Tests the port placement base classes through two minimal subclasses. Placer records the mask it
 * is asked for and uses a node's index as its side code. Sorter leaves every abstract step empty,
 * so only inherited behaviour runs. The placer tests cover layout and side conversion under a
 * transform matrix, along with comparators and argument checks. The sorter tests cover choosing a
 * comparator through the context and distributing port counts. A final test checks how
 * ConstrainedPortMap falls back to the graph's constraints.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.geom.Path;
import app.geom.Point;
import app.graph.GraphView;
import app.layout.PortConstraint;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class PortsTest {
  static class Placer extends AbstractPortPlacer {
    byte mask;

    Placer(TransformMatrix m) {
      super(m);
    }

    protected PortSet createSideConstraint(Node node, byte mask) {
      this.mask = mask;
      return registerPortSet(node);
    }

    protected byte getSideCode(Node node) {
      // The side code is just the node's index, so each node in a test has a predictable side.
      return (byte) node.index();
    }
  }

  static class Sorter extends AbstractPortSorter {
    void assignPorts(Node n, IndexArray u, IndexArray r, IndexArray[] l, PortPlacerContext c) {
    }

    void collectPorts(Node n, Path p, PortPlacerContext c) {
    }

    int getPriority() {
      return 7;
    }
  }

  @Test
  void placerLaysOutAndConvertsUnderTransform() {
    GraphView g = new GraphView();
    Node a = g.createNodeAt(0, 0), b = g.createNodeAt(50, 0), c = g.createNodeAt(0, 50);
    Edge ab = g.createDefaultEdge(a, b);
    g.createDefaultEdge(a, c);
    g.addDataProvider(PortConstraint.TARGET_PC_KEY, Map.of(ab, PortConstraint.create((byte) 8))::get);
    Placer p = new Placer(new TransformMatrix(0, -1, 1, 0)); // turns W to N
    PortConfiguration ports = new PortConfiguration(new Point(0, 5), new Point(1, -5));
    // Laying out a with the constraint on ab requests mask 0 from the side hook and returns the
    // two ports in reversed order.
    PortConfiguration out = p.layout(null, Map.of(a, ports)::get, g, a, (byte) 1);
    assertEquals(0, p.mask);
    assertArrayEquals(new Point[] {new Point(1, -5), new Point(0, 5)}, out.getPorts());
    assertTrue(p.computeSideFor(b).isSouth());
    // b comes out on the south side and c on side 0.
    assertEquals(0, p.computeSideFor(c).getSide());

    Map<Object, Byte> sides = new HashMap<>();
    p.applyToEdges(a, sides::put);
    // Each opposite node is reported with a side byte: 2 for b and 3 for c.
    assertEquals(Map.of(b, (byte) 2, c, (byte) 3), sides);
    for (byte s = -2; s < 4; s++) {
      // Every side from -2 to 3 survives conversion and back.
      assertEquals(s, p.convertSideRotated(p.convertSide(s)));
    }
    assertThrows(IllegalArgumentException.class, () -> p.convertSide((byte) 4));
    // The matrix (0, -1, 1, 0) maps (3, 5) to (5, -3).
    assertEquals(new Point(5, -3), AbstractPortPlacer.transformPoint(p.getTransform(), new Point(3, 5)));
    assertTrue(p.getComparator().compare(new Point(9, 1), new Point(0, 2)) < 0);
    Placer mirror = new Placer(new TransformMatrix(-1, 0, 0, 1));
    // Mirroring in x reverses the side comparator's order.
    assertTrue(mirror.createSideComparator().compare(new Point(1, 9), new Point(2, 0)) > 0);
    assertThrows(IllegalArgumentException.class, () -> mirror.setSpacing(-1));
    assertThrows(IllegalArgumentException.class, () -> new Placer(null));
  }

  @Test
  void sorterSortsThroughContextAndDistributesPorts() {
    Node n = new GraphView().createNodeAt(0, 0);
    PortConfiguration conf = new PortConfiguration(new Point(2, 0), new Point(1, 5));
    PortSorter sorter = new PortSorter(Map.of(n, conf)::get);
    Sorter s = new Sorter();
    s.setForced(true);
    s.sortWith(new PortPlacerContext(null, sorter), n, new PortComparator(false));
    assertEquals(new Point(2, 0), conf.getPorts()[0]);
    PortComparator byY = new PortComparator(true);
    // When the context supplies a comparator for the node, it replaces the argument and reorders
    // the stored ports.
    s.sortWith(new PortPlacerContext(Map.of(n, byY)::get, sorter), n, new PortComparator(false));
    assertEquals(new Point(1, 5), conf.getPorts()[0]);

    IndexArray[] a = {new IndexArray(5, 4, 3, 1), new IndexArray(9, 9, 3, 0),
        new IndexArray(0, 0, 0, 0), new IndexArray(0, 0, 0, 0)};
    // Worked result of distributing 2 and 1 over the arrays 5431, 9930, 0000, 0000: the first two
    // become 5221 and 9910, and the last two become 0770 and 0070.
    s.distributePorts(2, 1, a[0], a[1], new IndexArray[] {a[2], a[3]});
    StringBuilder all = new StringBuilder();
    for (IndexArray x : a) {
      for (int i = 0; i < x.size(); i++) {
        all.append(x.get(i));
      }
    }
    assertEquals("5221" + "9910" + "0770" + "0070", all.toString());
  }

  @Test
  void constrainedMapPrefersLocalKeysEvenWithNull() {
    GraphView g = new GraphView();
    Node a = g.createNodeAt(0, 0);
    Edge e1 = g.createDefaultEdge(a, a), e2 = g.createDefaultEdge(a, a);
    PortConstraint north = PortConstraint.create((byte) 1);
    g.addDataProvider(PortConstraint.TARGET_PC_KEY, Map.of(e1, north, e2, north)::get);
    HashMap<Object, Object> anySide = new HashMap<>();
    // e2 is present in the local map with a null value.
    anySide.put(e2, null);
    ConstrainedPortMap m = new ConstrainedPortMap(new PortConstraintResolver(g), anySide);
    assertSame(north, m.get(e1));
    // A local key wins even with a null value, and only absent keys fall back to the resolver.
    assertNull(m.get(e2));
    // A resolver over an empty graph gives null for e1.
    assertNull(new ConstrainedPortMap(new PortConstraintResolver(new GraphView()), anySide).get(e1));
  }
}
