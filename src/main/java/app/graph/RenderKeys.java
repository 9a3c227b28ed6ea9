/*
 * Defines two Graphics2D rendering-hint keys and builds hint values. Painting stores a HintValue
 * under KEY and a RenderTarget under TARGET, and RenderUtil reads TARGET back.
 */
package app.graph;

import java.awt.RenderingHints;

/**
 * Rendering-hint keys that painting stores in a Graphics2D.
 */
final class RenderKeys {
  /** Key of the render hint value (a HintValue, or null). */
  static final RenderingHints.Key KEY = new Key(6002, HintValue.class);
  /** Key of the render target (a RenderTarget, or null). */
  static final RenderingHints.Key TARGET = new Key(6003, RenderTarget.class);

  private RenderKeys() {
  }

  static Object createValue(GraphView graph, RenderHint hint) {
    return new HintValue(graph, hint);
  }

  /** Key that accepts null and instances of one type. */
  private static final class Key extends RenderingHints.Key {
    private final Class<?> type;

    Key(int id, Class<?> type) {
      super(id);
      this.type = type;
    }

    /**
     * RenderingHints refuses a value for which this returns false, so storing anything other than
     * null or an instance of the key's type fails.
     */
    public boolean isCompatibleValue(Object value) {
      return value == null || type.isInstance(value);
    }
  }
}
