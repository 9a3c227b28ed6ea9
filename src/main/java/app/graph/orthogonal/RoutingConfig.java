/*
 * Immutable holder of the spacing settings, set once at construction.
 */
package app.graph.orthogonal;

/**
 * Configuration of the orthogonal router.
 */
class RoutingConfig {
  private final SpacingSettings spacing;

  RoutingConfig(SpacingSettings spacing) {
    this.spacing = spacing;
  }

  SpacingSettings getSpacing() {
    return spacing;
  }
}
