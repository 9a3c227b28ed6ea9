package app.graph.orthogonal;

/**
 * Places the ports of edge ends on their nodes.
 */
interface PortAllocator {
}
