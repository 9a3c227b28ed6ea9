/*
 * Identity keys for SegmentInfo.get; the private constructor means the class is never
 * instantiated.
 */
package app.graph.orthogonal;

/**
 * Keys of the node lists of a SegmentInfo.
 */
final class SegmentKeys {
  /** Nodes the segment starts or ends at. */
  static final Object PRIMARY_NODES = "PRIMARY_NODES";
  /** Nodes the segment runs along or through. */
  static final Object SECONDARY_NODES = "SECONDARY_NODES";

  private SegmentKeys() {
  }
}
