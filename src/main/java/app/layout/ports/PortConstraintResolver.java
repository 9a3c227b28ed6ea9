/*
 * Looks up the graph's target port constraint provider once, when built, and keeps it for package
 * code through getTargetPortConstraints.
 */
package app.layout.ports;

import app.base.DataProvider;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;

/**
 * Resolves the target port constraints of a graph's edges; a {@link ConstrainedPortMap} lets
 * edges with an "ANY" side constraint take their own values.
 */
public class PortConstraintResolver {
  private final DataProvider targetPortConstraints;

  public PortConstraintResolver(LayoutGraph graph) {
    DataProvider constraints = graph.getDataProvider(PortConstraint.TARGET_PC_KEY);
    // A graph without target constraints has none for any edge.
    targetPortConstraints = constraints != null ? constraints : key -> null;
  }

  /**
   * Package-level access; the result is never null, so callers need no null check.
   */
  static DataProvider getTargetPortConstraints(PortConstraintResolver resolver) {
    return resolver.targetPortConstraints;
  }
}
