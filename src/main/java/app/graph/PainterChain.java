/*
 * Node realizer whose painting, hit test and line intersection each go to a handler of its current
 * RealizerConfiguration when that handler is set, and otherwise fall back to NodeRealizer.
 * Configurations come from one shared RealizerRegistry that is created lazily; a copy shares its
 * template's configuration object but gets its own property map, which handlers read through
 * getProperty.
 */
package app.graph;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;

/**
 * Configurable node realizer: paints, hit-tests and intersects through the handlers of its
 * RealizerConfiguration; where the configuration has no handler, the plain NodeRealizer
 * behaviour applies.
 */
public class PainterChain extends NodeRealizer {
  /** Handler key classes, loaded by name on first use (see RealizerRegistry). */
  static Class painterClass;
  static Class qhClass;
  static Class uwClass;
  static Class portPainterClass;
  static Class containsTestClass;
  static Class intersectionTestClass;
  static Class wdClass;
  static Class ucClass;
  static Class niClass;
  static Class udClass;
  static Class dClass;
  static Class aaClass;
  static Class gcClass;
  static Class initializerClass;
  static Class xjClass;
  static Class akClass;
  static Class grClass;
  private static RealizerRegistry registry;

  /**
   * Never null after construction: both constructors fill it, from the template or from the
   * registry default.
   */
  RealizerConfiguration configuration;
  private final HashMap<String, Object> properties = new HashMap<>();

  /** A chain with the registry's default configuration (no handlers). */
  public PainterChain() {
    configuration = getRegistry().getDefaultConfiguration();
  }

  /**
   * Copies the template's box, colours, labels and ports; from a PainterChain also its
   * configuration and properties.
   */
  public PainterChain(NodeRealizer template) {
    super(template);
    if (template instanceof PainterChain) {
      // The configuration object is shared, not copied, so changes to its fields show in both
      // realizers; the property map gets its own entries, but the values in it are the same
      // objects.
      configuration = ((PainterChain) template).configuration;
      properties.putAll(((PainterChain) template).properties);
    } else {
      configuration = getRegistry().getDefaultConfiguration();
    }
  }

  public NodeRealizer createCopy() {
    return new PainterChain(this);
  }

  /** The registry of named node configurations, made on first use. */
  public static synchronized RealizerRegistry getRegistry() {
    // Lazy creation under the class lock, so concurrent first callers still get a single registry.
    if (registry == null) {
      registry = new RealizerRegistry(null);
    }
    return registry;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an Error, so callers need no try block and a missing class
      // fails hard.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** Stores a value for the handlers to read. */
  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  /** Tells the listeners of the node's graph which configuration is now in effect. */
  void configurationChanged() {
    // Fires only when the realizer is bound to a node whose graph is a GraphView; the event
    // carries null as the old value and the configuration's name as the new one.
    if (getNode() != null && getNode().getGraph() instanceof GraphView) {
      GraphView graph = (GraphView) getNode().getGraph();
      graph.fireGraphEvent(getNode(), "configuration", null, configuration.name);
    }
  }

  /**
   * The edges at this node end on its border, which the new handlers define: their paths are
   * computed again.
   */
  void refreshState() {
    invalidateEdges();
  }

  /** The painter handler, or the plain look; then the port painter handler, if any. */
  public void paint(Graphics2D g) {
    if (configuration.painter != null) {
      configuration.painter.paint(this, g);
    } else {
      super.paint(g);
    }
    // Runs after the body painter, so the ports are drawn on top of the node.
    if (configuration.portPainter != null) {
      configuration.portPainter.paintPorts(this, g);
    }
  }

  public boolean containsPoint(double x, double y) {
    return configuration.containsTest != null
        ? configuration.containsTest.contains(this, x, y) : super.containsPoint(x, y);
  }

  public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    return configuration.intersectionTest != null
        ? configuration.intersectionTest.findIntersection(this, x1, y1, x2, y2, result)
        : super.findIntersection(x1, y1, x2, y2, result);
  }
}
