package app.layout.ports;

import app.base.DataProvider;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;
import java.util.HashMap;

/**
 * Resolves the target port constraints of a graph's edges, letting edges with an "ANY" side
 * constraint take their own values.
 */
public class PortConstraintResolver {
  private final DataProvider targetPortConstraints;

  public PortConstraintResolver(LayoutGraph graph) {
    targetPortConstraints = graph.getDataProvider(PortConstraint.TARGET_PC_KEY);
  }

  static DataProvider getTargetPortConstraints(PortConstraintResolver resolver) {
    return resolver.targetPortConstraints;
  }

  /** The target constraints with the entries of the "ANY" side map taking precedence. */
  public DataProvider createTargetMap(HashMap anySideConstraints) {
    return new ConstrainedPortMap(this, anySideConstraints);
  }
}
