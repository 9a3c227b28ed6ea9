/*
 * Checks the registries that build node and edge realizers from maps of behaviour objects keyed by
 * interface class. Node configurations are stored by name in PainterChain's registry and applied
 * to a PainterChain. Edge configurations are stored in a ProfileRegistry and applied to a
 * ClassRegistry instance, and PortStyleAdapter runs the same kind of map against ports. Painting
 * is checked by rendering into an image and sampling ARGB pixels.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import a.G.*;
import app.geom.Point;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

class ConfigurableRealizersTest {
  /**
   * Box of a realizer in world coordinates, used as its shape by the test lambdas.
   */
  static Rectangle2D box(NodeRealizer n) {
    return new Rectangle2D.Double(n.getX(), n.getY(), n.getWidth(), n.getHeight());
  }

  /**
   * Ellipse inscribed in the same box.
   */
  static Ellipse2D oval(NodeRealizer n) {
    return new Ellipse2D.Double(n.getX(), n.getY(), n.getWidth(), n.getHeight());
  }

  @Test
  void nodeConfigurationsAreRegisteredReadListedAndRemoved() {
    RealizerRegistry r = PainterChain.getRegistry();
    Map m = r.newConfigurationMap();
    Gf painter = (n, g) -> { };
    qL test = (n, x1, y1, x2, y2, p) -> false;
    m.put(Gf.class, painter);
    m.put(qL.class, test);
    r.addConfiguration("keys", m);
    assertSame(painter, r.getConfigurationValue("keys", Gf.class));
    assertSame(test, r.getConfigurationValue("keys", qL.class));
    // A key with no entry gives null, and so does an unknown configuration name.
    assertNull(r.getConfigurationValue("keys", wK.class));
    assertNull(r.getConfigurationValue("none", Gf.class));
    assertTrue(r.getConfigurationNames().contains("keys"));
    r.removeConfiguration("keys");
    assertFalse(r.getConfigurationNames().contains("keys"));
    // Once a name is removed it can no longer be applied, and applyConfiguration throws
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> r.applyConfiguration(new PainterChain(), "keys"));
  }

  @Test
  void appliedConfigurationSizesPaintsAndHitTestsTheChain() {
    RealizerRegistry r = PainterChain.getRegistry();
    Map m = r.newConfigurationMap();
    m.put(Gf.class, (Gf) (n, g) -> {
      g.setColor(Color.RED);
      g.fill(oval(n));
    });
    m.put(wK.class, (wK) (n, x, y) -> oval(n).contains(x, y));
    // Resizes the chain to 40 by 20 when the configuration is applied.
    m.put(w2.class, (w2) c -> c.setSize(40, 20));
    r.addConfiguration("oval", m);
    PainterChain chain = new PainterChain();
    r.applyConfiguration(chain, "oval");
    assertEquals(40, chain.getWidth());
    // The chain sits at the origin, so (20, 10) is the ellipse's centre and (1, 1) a corner
    // outside it.
    assertTrue(chain.containsPoint(20, 10));
    assertFalse(chain.containsPoint(1, 1));
    var image = PaintTests.render(chain::paint, 40, 20);
    assertEquals(Color.RED.getRGB(), image.getRGB(20, 10));
    assertEquals(0, image.getRGB(1, 1));
    Point2D at = new Point2D.Double();
    assertTrue(chain.findIntersection(20, 10, 60, 10, at));
    // A ray from the centre along y 10 leaves the 40-wide ellipse at its right end, x 40.
    assertEquals(40, at.getX(), 0.01);
  }

  @Test
  void cellRendererPainterPaintsAConfiguredNodeWithItsComponent() {
    RealizerRegistry r = PainterChain.getRegistry();
    Map m = r.newConfigurationMap();
    // The painter entry draws the component returned for the node, here an opaque green label.
    m.put(Gf.class, new NodeCellRendererPainter((view, node, value, selected) -> {
      JLabel label = new JLabel();
      label.setOpaque(true);
      label.setBackground(Color.GREEN);
      return label;
    }, new app.base.ItemMap()));
    r.addConfiguration("cell", m);
    PainterChain chain = new PainterChain();
    r.applyConfiguration(chain, "cell");
    GraphView graph = new GraphView();
    graph.createNode(chain);
    // A view is created over the graph before the chain is painted.
    new LabelEditor(graph);
    assertEquals(Color.GREEN.getRGB(), PaintTests.render(chain::paint, 40, 40).getRGB(15, 15));
  }

  @Test
  void edgeConfigurationComputesPathAndPaintsThroughItsHandlers() {
    ProfileRegistry r = ClassRegistry.getInstance();
    Map m = r.getDefaultHandlers();
    // Path lambda that ignores its inputs: a vertical segment from (5, 0) to (5, 30).
    PathCalculator down = (e, s, t) -> new Point[] {new Point(5, 0), new Point(5, 30)};
    m.put(PathCalculator.class, down);
    m.put(RealizerInstaller.class, (RealizerInstaller) e -> e.setLineColor(Color.BLUE));
    m.put(EdgePainter.class, (EdgePainter) (e, g) -> {
      Point[] p = e.getPathPoints();
      g.setColor(e.getLineColor());
      g.draw(new Line2D.Double(p[0].x, p[0].y, p[1].x, p[1].y));
    });
    r.createContext("down", m);
    assertSame(down, r.getHandler("down", PathCalculator.class));
    // Handlers left out of the map keep their defaults; the default BendHandler entry is a
    // NodeCreator.
    assertTrue(r.getHandler("down", BendHandler.class) instanceof NodeCreator);
    assertTrue(r.getNames().contains("down"));
    ClassRegistry edge = new ClassRegistry();
    // Before apply, a fresh edge's second path point is the origin.
    assertEquals(Point.ORIGIN, edge.getPathPoints()[1]);
    r.apply(edge, "down");
    assertEquals(new Point(5, 30), edge.getPathPoints()[1]);
    // The line x 5 from y 0 to 30 passes through (5, 15), drawn in the blue set by the installer
    // lambda.
    assertEquals(Color.BLUE.getRGB(), PaintTests.render(edge::paint, 10, 31).getRGB(5, 15));
    m.remove(BendHandler.class);
    // This is the same map used for down; without BendHandler it is rejected, so that entry is
    // required.
    assertThrows(IllegalArgumentException.class, () -> r.createContext("bad", m));
    r.unregister("down");
    // An unregistered name can no longer be applied.
    assertThrows(IllegalArgumentException.class, () -> r.apply(edge, "down"));
  }

  @Test
  void portStyleAdapterWorksThroughTheMapFramedToEachPort() {
    Map m = new HashMap();
    m.put(Gf.class, (Gf) (n, g) -> {
      g.setColor(n.isSelected() ? Color.RED : n.getFillColor());
      g.fill(box(n));
    });
    m.put(wK.class, (wK) (n, x, y) -> box(n).contains(x, y));
    PortStyleAdapter adapter = new PortStyleAdapter(m);
    // The constructor itself adds a PortValue under wp.class to the given map.
    assertTrue(m.get(wp.class) instanceof PortValue);
    adapter.setFillColor(Color.GREEN);
    Port port = new Port(0, 0);
    new DefaultNodeRealizer().addPort(port);
    // The port's box covers (15, 15) but not (5, 5); paint fills it with the fill colour set on
    // the adapter.
    var image = PaintTests.render(g -> adapter.paint(port, g), 30, 30);
    assertEquals(Color.GREEN.getRGB(), image.getRGB(15, 15));
    assertEquals(0, image.getRGB(5, 5));
    assertTrue(adapter.contains(port, 17, 17));
    assertFalse(adapter.contains(port, 5, 5));
    port.setSelected(true);
    adapter.setSelected(true);
    // With the port selected, the lambda paints red in place of the fill colour.
    assertEquals(Color.RED.getRGB(), PaintTests.render(g -> adapter.paint(port, g), 30, 30).getRGB(15, 15));
    // With this map, findIntersection throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> adapter.findIntersection(port, 0, 0, 15, 15, new Point2D.Double()));
    PortStyleAdapter bare = new PortStyleAdapter(new HashMap());
    // With an empty map, painting also throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> PaintTests.render(g -> bare.paint(port, g), 1, 1));
  }
}
