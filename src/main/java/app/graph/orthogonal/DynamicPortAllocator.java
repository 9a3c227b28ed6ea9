package app.graph.orthogonal;

/**
 * Port allocator that places ports after routing, from the routes found.
 */
interface DynamicPortAllocator extends PortAllocator {
}
