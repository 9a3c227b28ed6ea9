/*
 * String constants used as data provider keys. RoutingState reads SOURCE_PORT_CONSTRAINT and the
 * two candidate keys from the layout graph and pairs the source constraint with
 * PortConstraint.TARGET_PC_KEY for the target end. Each value is prefixed with the class name.
 */
package app.graph.support;

/**
 * Keys of the data providers that layouts read from their graph.
 */
public final class LayoutDataKeys {
  /** Node to Margins: the insets of the node. */
  public static final Object NODE_INSETS = "LayoutDataKeys.NODE_INSETS";
  /** Node to its parent group node. */
  public static final Object PARENT_NODE = "LayoutDataKeys.PARENT_NODE";
  /** Node to Boolean: true for a group node. */
  public static final Object GROUP_NODE = "LayoutDataKeys.GROUP_NODE";
  /** Edge to the PortConstraint of its source end; the target end's is PortConstraint.TARGET_PC_KEY. */
  public static final Object SOURCE_PORT_CONSTRAINT = "LayoutDataKeys.SOURCE_PORT_CONSTRAINT";
  /** Edge to a Collection of PortCandidates for its source end. */
  public static final Object SOURCE_PORT_CANDIDATES = "LayoutDataKeys.SOURCE_PORT_CANDIDATES";
  /** Edge to a Collection of PortCandidates for its target end. */
  public static final Object TARGET_PORT_CANDIDATES = "LayoutDataKeys.TARGET_PORT_CANDIDATES";

  /**
   * The class only holds keys and is never instantiated.
   */
  private LayoutDataKeys() {
  }
}
