/*
 * Edge realizer whose bend policy, path computation and optional painter come from a RouteConfig
 * held per edge, taken by default from a shared ProfileRegistry made on first use. It also carries
 * caller data and ordered style values, which are copied together with the configuration when
 * copying from another ClassRegistry.
 */
package app.graph;

import app.geom.Point;
import java.awt.Graphics2D;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Configurable edge realizer: its bends, path and look come from the handlers of its RouteConfig
 * (a ProfileRegistry configuration); without a path painter it paints as a plain edge.
 */
public class ClassRegistry extends EdgeRealizer {
  /**
   * Shared by all instances; getInstance creates it once while holding the class lock.
   */
  private static ProfileRegistry registry;

  private RouteConfig config;
  private Object userData;
  private final Map<String, Object> styleProperties = new LinkedHashMap<>();

  /** An edge with the registry's default configuration. */
  public ClassRegistry() {
    config = getInstance().getDefaultConfig();
  }

  /** Copies the source's path, labels and look; from a ClassRegistry also its configuration. */
  public ClassRegistry(EdgeRealizer source) {
    super(source);
    config = source instanceof ClassRegistry
        ? ((ClassRegistry) source).config : getInstance().getDefaultConfig();
    if (source instanceof ClassRegistry) {
      userData = ((ClassRegistry) source).userData;
      // The entries go into this edge's own map, so later sets on either edge leave the other's
      // keys alone, although the values themselves are shared.
      styleProperties.putAll(((ClassRegistry) source).styleProperties);
    }
  }

  public EdgeRealizer createCopy() {
    return new ClassRegistry(this);
  }

  /** The registry of named edge configurations, made on first use. */
  public static synchronized ProfileRegistry getInstance() {
    if (registry == null) {
      registry = new ProfileRegistry((MarkerHolder) null);
    }
    return registry;
  }

  static RouteConfig getConfig(ClassRegistry realizer) {
    return realizer.config;
  }

  static void setConfig(ClassRegistry realizer, RouteConfig config) {
    realizer.config = config;
  }

  /** The name of the configuration in effect. */
  public String getConfiguration() {
    return config.name;
  }

  /** Data a caller attached to the edge, or null. */
  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  /** The named style values, as map entries in the order they were first set. */
  public Set<Map.Entry<String, Object>> getStyleProperties() {
    // The set is a live view of the map, so later setStyleProperty calls show up in it.
    return styleProperties.entrySet();
  }

  public void setStyleProperty(String name, Object value) {
    // Setting an existing name replaces its value but keeps its first position.
    styleProperties.put(name, value);
  }

  /** The path calculator may differ under the new configuration. */
  void configChanged() {
    invalidatePath();
  }

  protected BendHandler getBendHandler() {
    return config.bendHandler;
  }

  protected Point[] calculatePath() {
    // The whole path, end points included, is left to the configuration's calculator, which
    // receives both end node realizers.
    return config.pathCalculator.calculatePath(this, getSourceRealizer(), getTargetRealizer());
  }

  public void paint(Graphics2D g) {
    if (config.pathPainter != null) {
      config.pathPainter.paint(this, g);
    } else {
      super.paint(g);
    }
  }
}
