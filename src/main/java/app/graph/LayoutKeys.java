/*
 * Holds the string keys under which the orthogonal routing helpers look up graph data; the class
 * holds only constants and cannot be instantiated.
 */
package app.graph;

/**
 * Keys of graph data providers read by the orthogonal routing helpers.
 */
public final class LayoutKeys {
  /** Alignment id to the PortCandidate all edges with that id share. */
  public static final Object SHARED_PORT_DATA = "LayoutKeys.SHARED_PORT_DATA";
  /** Node to the collection of PortCandidates (port slots) the node offers. */
  public static final Object NODE_PORT_CANDIDATES = "LayoutKeys.NODE_PORT_CANDIDATES";
  /** Dummy node of an edge group to its DynamicPortAllocator, or Boolean.TRUE without one. */
  public static final Object GROUP_DUMMY_NODES = "LayoutKeys.GROUP_DUMMY_NODES";

  private LayoutKeys() {
  }
}
