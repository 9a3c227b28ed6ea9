/*
 * Pairs the layout state with the configuration for one run; getPortInfo forwards to the state on
 * every call.
 */
package app.graph.orthogonal;

import app.base.Edge;

/**
 * What one routing run works on: the layout state and the configuration.
 */
class RoutingContext {
  private final LayoutState state;
  private final RoutingConfig config;

  RoutingContext(LayoutState state, RoutingConfig config) {
    this.state = state;
    this.config = config;
  }

  LayoutState getLayoutState() {
    return state;
  }

  /**
   * Nothing is cached, so the result always follows the state's current port info.
   */
  EdgePortInfo getPortInfo(Edge e) {
    return state.getPortInfo(e);
  }

  RoutingConfig getConfiguration() {
    return config;
  }
}
