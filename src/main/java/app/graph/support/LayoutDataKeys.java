package app.graph.support;

/**
 * Keys of data providers that give layout input per node.
 */
public final class LayoutDataKeys {
  /** Insets of a node: app.geom.Margins or java.awt.Insets. */
  public static final Object NODE_INSETS = "LayoutDataKeys.NODE_INSETS";

  private LayoutDataKeys() {
  }
}
