/*
 * Handlers that set up a painter chain before it is used.
 */
package a.G;

import app.graph.PainterChain;

/**
 * Initializer handler of a RealizerConfiguration: sets up a chain each time the configuration is
 * applied to it, before the chain refreshes.
 */
public interface w2 {
  void configure(PainterChain chain);
}
