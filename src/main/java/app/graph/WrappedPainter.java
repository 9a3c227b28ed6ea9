/*
 * One accessor for the wrapped realizer, so callers can reach the one that does the work.
 */
package app.graph;

/**
 * Node realizer that wraps another one and hands its work to it.
 */
public interface WrappedPainter {
  NodeRealizer getDelegate();
}
