/*
 * Sorts a node's port points in place with a comparator given by the caller, falling back to the
 * node's configuration from the provider.
 */
package app.layout.ports;

import app.base.DataProvider;
import app.base.Node;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts the ports of a node: the points of its port configuration.
 */
public class PortSorter {
  private final DataProvider configurations;

  /** @param configurations the port configuration of each node */
  public PortSorter(DataProvider configurations) {
    this.configurations = configurations;
  }

  /** Sorts the given ports, or the node's own when they are null, with the comparator. */
  public void sort(Node node, PortConfiguration ports, Comparator comparator) {
    PortConfiguration sorted = ports != null ? ports : (PortConfiguration) configurations.get(node);
    // Reorders the configuration's own array, since getPorts returns it rather than a copy.
    Arrays.sort(sorted.getPorts(), comparator);
  }
}
