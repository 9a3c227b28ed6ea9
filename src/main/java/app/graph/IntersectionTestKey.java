package app.graph;

/**
 * Marks a node painter that can serve as a node's intersection test.
 */
interface IntersectionTestKey {
}
