package app.layout.ports;

import app.geom.Path;
import app.base.DataProvider;
import app.base.Node;

import java.util.Comparator;

/**
 * Abstract superclass which implements basic sorting methods.
 */
abstract class AbstractPortSorter {
    /** Whether sorting is skipped for elements without a user comparator. */
    private boolean forced = false;

    /** Left index constant. */
    int leftIndex = 0;
    
    /** Right index constant. */
    int rightIndex = 1;

    /**
     * @return the forced
     */
    public boolean getForced() {
        return forced;
    }

    /**
     * @param forced1 the forced to set
     */
    public void setForced(final boolean forced1) {
        this.forced = forced1;
    }

    /**
     * Assigns the ports of the specified element.
     * 
     * @param node the node whose port calculation was forwarded
     * @param usedResults the results reference
     * @param remainingResults results of the counterpart of which the sort was
     *            not processed yet
     * @param layoutResults the layout results to update
     * @param context a port placer context
     */
    abstract void assignPorts(final Node node,
                              final IndexArray usedResults,
                              final IndexArray remainingResults,
                              final IndexArray[] layoutResults,
                              final PortPlacerContext context);

    /**
     * Sorts the ports of the specified node.
     * 
     * @param context a port placer context
     * @param node the node whose port calculation was forwarded
     * @param comparator the comparator
     */
    protected void sortWith(final PortPlacerContext context,
                            final Node node,
                            final Comparator comparator) {
        // A missing comparator map and a missing entry both give a null user comparator.
        final DataProvider comparators = context.getComparatorMap();
        final Comparator userComparator = (comparators == null)
                ? null
                	: (comparators.get(node) == null) ? null
                	        : (Comparator) comparators.get(node);

        // With forced set, elements that have no user comparator keep their current order.
        if ((userComparator == null) && getForced()) {
            return;
        }
        
        // The passed comparator does the sorting. The user comparator only decides whether sorting
        // happens at all.
        context.getPortSorter().sort(node, null, comparator);
    }

    /**
     * Retrieves all port coordinates from port to layout.
     * 
     * @param node the node whose port calculation was forwarded
     * @param transposedEdgeRouting the edge routing for the current edge
     * @param context a port placer context
     */
    abstract void collectPorts(final Node node,
	        final Path transposedEdgeRouting, final PortPlacerContext context); 

    /**
     * Marks the leading entries of both result arrays that exceed the other
     * bound with the priority and caps them at that bound.
     */
    public void distributePorts(final int maxPorts,
	        final int assignedPorts, final IndexArray leftResults,
	        final IndexArray rightResults, final IndexArray[] transposedPorts) {
		// Starts at assignedPorts and stops at the first entry not above maxPorts, so only that
		// leading run is marked and capped. For example, maxPorts 2, assignedPorts 1 and left [5,
		// 4, 3, 1] give [5, 2, 2, 1]. Entries 1 and 2 are marked, and entry 0 is never touched.
		for (int port = assignedPorts; ((port < leftResults.size()) && (maxPorts < leftResults
		        .get(port))); ++port) {
			transposedPorts[this.leftIndex].set(port, this.getPriority());
			leftResults.set(port, Math.min(maxPorts, leftResults.get(port)));
		}
		// The roles are swapped here. The loop starts at index maxPorts and caps values at
		// assignedPorts.
		for (int port = maxPorts; ((port < rightResults.size()) && (assignedPorts < rightResults
		        .get(port))); ++port) {
			// leftIndex and rightIndex choose which of the transposedPorts arrays gets the
			// priority marks.
			transposedPorts[this.rightIndex].set(port, this.getPriority());
			rightResults.set(port, Math.min(assignedPorts, rightResults.get(port)));
		}
	}

	abstract int getPriority();
}
