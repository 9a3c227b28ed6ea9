/*
 * Implementations are stored under RenderKeys.TARGET and read back through RenderUtil.getTarget.
 */
package app.graph;

/**
 * What a Graphics2D is painting for: a view of a graph.
 */
interface RenderTarget {
  ViewHost getContext();
}
