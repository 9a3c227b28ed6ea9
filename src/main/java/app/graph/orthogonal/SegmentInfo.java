/*
 * Value object that compares by the contents of its two node lists. It can be looked up by a
 * SegmentKeys constant or asked whether a node appears in either list. equals and hashCode agree,
 * so equal lists make equal, equally hashed infos, which Segment.overlaps relies on.
 */
package app.graph.orthogonal;

import app.base.Node;
import java.util.List;
import java.util.Objects;

/**
 * The nodes a route segment touches, as primary and secondary node lists (either may be null).
 * Two infos are equal when their lists are.
 */
class SegmentInfo {
  private final List primary;
  private final List secondary;

  SegmentInfo(List primary, List secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  Object get(Object key) {
    // Keys are compared by identity, so only the SegmentKeys constants work; any other key, even
    // an equal string, gives null.
    return key == SegmentKeys.PRIMARY_NODES ? primary : key == SegmentKeys.SECONDARY_NODES ? secondary : null;
  }

  boolean touches(Node node) {
    // A null list counts as empty, so a node matches when either non-null list contains it.
    return primary != null && primary.contains(node) || secondary != null && secondary.contains(node);
  }

  /**
   * Lists compare element by element in order through Objects.equals, which also treats two nulls
   * as equal.
   */
  public boolean equals(Object o) {
    return o instanceof SegmentInfo && Objects.equals(primary, ((SegmentInfo) o).primary)
        && Objects.equals(secondary, ((SegmentInfo) o).secondary);
  }

  public int hashCode() {
    return Objects.hash(primary, secondary);
  }
}
