package app.graph;

/**
 * Context in which a traversal runs; passed on, no member is asked.
 */
class GraphContext {
}
