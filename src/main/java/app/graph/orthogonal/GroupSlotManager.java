/*
 * For each group, findPosition proposes a point for the dummy node, register records the point
 * actually used, and commit publishes all registered dummies. Each group's register must follow
 * its findPosition so that later proposals avoid the earlier dummies. The side comes from the
 * cheapest port slot, or otherwise from the summed direction to the group's far ends.
 */
package app.graph.orthogonal;

import app.base.EdgeCursor;
import app.base.ItemMap;
import app.base.Node;
import app.geom.Point;
import app.geom.Rect;
import app.graph.LayoutKeys;
import app.graph.PortCandidate;
import app.graph.support.PortSlotHelper;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Places the dummy nodes of edge groups that have no shared points: beside the group's node on
 * the side of its cheapest port slot, or else on the side facing the group's other ends, at least
 * the largest offset away and clear of the dummies placed before. commit() hands the dummies to
 * the graph as its GROUP_DUMMY_NODES data.
 */
class GroupSlotManager {
  /**
   * A lower bound on the gap, used when every offset is smaller, e.g. a maxOffset of 4 gives a
   * distance of 10.
   */
  private static final double MIN_DISTANCE = 10.0;
  private final PortSlotHelper helper;
  private final ArrayList taken = new ArrayList();
  private final ItemMap dummies = new ItemMap();

  GroupSlotManager(LayoutGraph graph, PortSlotHelper helper, LayoutInput input) {
    this.helper = helper;
  }

  Point findPosition(EdgeGroup group, LayoutGraph graph, LayoutState ss, double maxOffset) {
    Node node = group.getNode();
    Rect b = graph.getBounds(node);
    Point c = graph.getCenter(node);
    int side = PortCandidate.ANY;
    if (helper.hasSlots(node)) {
      PortCandidate best = null;
      for (Iterator it = helper.getSlots(node).iterator(); it.hasNext();) {
        PortCandidate pc = (PortCandidate) it.next();
        // The strict less-than keeps the first slot among slots of equal cost.
        if (best == null || pc.getCost() < best.getCost()) {
          best = pc;
        }
      }
      side = best.getDirection();
    }
    // A slot direction other than the four sides, such as ANY, or a node without slots, falls
    // through to the direction vote.
    if (side != PortConstraint.NORTH && side != PortConstraint.SOUTH && side != PortConstraint.EAST && side != PortConstraint.WEST) {
      double dx = 0;
      double dy = 0;
      for (EdgeCursor it = group.getEdges().edges(); it.ok(); it.next()) {
        Point o = graph.getCenter(it.edge().opposite(node));
        dx += o.x - c.x;
        dy += o.y - c.y;
      }
      // Ties go vertical: dx = 5 and dy = -5 fail the greater-than test, and dy is not positive,
      // so the side is NORTH; sums of zero also give NORTH.
      side = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? PortConstraint.EAST : PortConstraint.WEST) : (dy > 0 ? PortConstraint.SOUTH : PortConstraint.NORTH);
    }
    double d = Math.max(maxOffset, MIN_DISTANCE);
    // EAST puts the point d right of the node's right edge at the height of the centre, and NORTH
    // and SOUTH keep the centre x; e.g. a node at x 0 with width 30 and d 10 gives x 40 for EAST.
    Point p = new Point(side == PortConstraint.EAST ? b.x + b.width + d : side == PortConstraint.WEST ? b.x - d : c.x,
        side == PortConstraint.SOUTH ? b.y + b.height + d : side == PortConstraint.NORTH ? b.y - d : c.y);
    // contains compares by equals with the centres registered so far; on a clash the point moves
    // by d along the node's side until it is free, down for east and west, right for north and
    // south.
    while (taken.contains(p)) {
      p = side == PortConstraint.EAST || side == PortConstraint.WEST ? new Point(p.x, p.y + d) : new Point(p.x + d, p.y);
    }
    return p;
  }

  /** Records a placed dummy node; allocator is the dynamic port allocator or null. */
  void register(Node dummy, LayoutGraph graph, DynamicPortAllocator allocator) {
    // The dummy's actual centre is recorded, so a dummy moved after findPosition still reserves
    // the spot it really takes.
    taken.add(graph.getCenter(dummy));
    // Each dummy maps to its allocator, or to Boolean.TRUE when there is none, so every registered
    // dummy has a non-null value.
    dummies.set(dummy, allocator != null ? allocator : Boolean.TRUE);
  }

  void commit(LayoutGraph graph) {
    graph.addDataProvider(LayoutKeys.GROUP_DUMMY_NODES, dummies);
  }
}
