/*
 * Wraps the graph's node port-candidate provider, which is fetched once in the constructor.
 * Lookups go through that provider until dispose drops the reference.
 */
package app.graph.support;

import app.base.DataProvider;
import app.base.Node;
import app.graph.LayoutKeys;
import app.layout.LayoutGraph;
import java.util.Collection;

/**
 * Port slots of the nodes of a layout graph: the port candidates its NODE_PORT_CANDIDATES data
 * gives per node. dispose() releases the data; afterwards no node has slots.
 */
public class PortSlotHelper {
  private DataProvider slots;

  public PortSlotHelper(LayoutGraph graph) {
    // Looked up only once, so a provider registered later is never seen; a missing one means no
    // node has slots.
    slots = graph.getDataProvider(LayoutKeys.NODE_PORT_CANDIDATES);
  }

  public boolean hasSlots(Node node) {
    Collection c = getSlots(node);
    // An empty collection counts as no slots, the same as null.
    return c != null && !c.isEmpty();
  }

  /** The node's slots (PortCandidates), or null. */
  public Collection getSlots(Node node) {
    return slots == null ? null : (Collection) slots.get(node);
  }

  public void dispose() {
    // Drops only this helper's reference; the graph's provider is left as it is.
    slots = null;
  }
}
