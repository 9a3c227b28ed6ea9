/*
 * Immutable holder of the port allocator, fixed at construction and returned as given.
 */
package app.graph.orthogonal;

/**
 * Port settings of a routing run: the allocator that places the ports.
 */
class PortSettings {
  private final PortAllocator allocator;

  PortSettings(PortAllocator allocator) {
    this.allocator = allocator;
  }

  PortAllocator getAllocator() {
    return allocator;
  }
}
