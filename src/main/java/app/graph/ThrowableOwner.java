package app.graph;

/**
 * Owner of a throwable collector; it carries only its type.
 */
class ThrowableOwner {
}
