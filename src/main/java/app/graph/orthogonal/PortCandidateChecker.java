/*
 * Static, stateless feasibility test for one port candidate at one end of an edge; the private
 * constructor means the class is never instantiated.
 */
package app.graph.orthogonal;

import app.geom.Rect;
import app.graph.PortCandidate;
import app.layout.PortConstraint;

/**
 * Tests port candidates against a node box and the constraint of the edge end.
 */
final class PortCandidateChecker {
  private PortCandidateChecker() {
  }

  /**
   * A candidate is feasible when its direction agrees with a one-side constraint of the end and,
   * if it fixes the point, the point lies within the node's bounds.
   */
  static boolean isFeasible(Rect bounds, EdgePortInfo info, PortCandidate pc, boolean end) {
    PortConstraint pcon = info.getConstraint(end);
    // A candidate with direction ANY, or an end with no constraint or an any-side one, passes this
    // step; only a definite side that differs rejects it.
    if (pcon != null && !pcon.isAnySide() && pc.getDirection() != PortCandidate.ANY && pc.getDirection() != pcon.getSide()) {
      return false;
    }
    // A free candidate has no point to test, so the direction is its only check.
    if (!pc.isFixed()) {
      return true;
    }
    // Offsets are relative to the box centre and the border counts as inside; e.g. bounds (0, 0,
    // 40, 20) and offset (25, 0) give x = 45, outside, so false.
    double x = bounds.getCenterX() + pc.getXOffset();
    double y = bounds.getCenterY() + pc.getYOffset();
    return x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height;
  }
}
