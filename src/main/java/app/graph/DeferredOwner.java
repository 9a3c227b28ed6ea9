/*
 * Callback with a single update method for work that runs later.
 */
package app.graph;

/**
 * Owner of work that is run later, e.g. posted with invokeLater through a DeferredUpdate.
 */
public interface DeferredOwner {
  void update();
}
