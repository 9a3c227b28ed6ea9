/*
 * Immutable bundle of the state of one port-placement run: a provider of per-node comparators and
 * the sorter that reorders port configurations.
 */
package app.layout.ports;

import app.base.DataProvider;

/**
 * State of one port-placement run: the user comparators per node and the port sorter.
 */
public class PortPlacerContext {
  private final DataProvider comparatorMap;
  private final PortSorter portSorter;

  public PortPlacerContext(DataProvider comparatorMap, PortSorter portSorter) {
    this.comparatorMap = comparatorMap;
    this.portSorter = portSorter;
  }

  /** The user comparator of each node, or null. */
  public DataProvider getComparatorMap() {
    return comparatorMap;
  }

  public PortSorter getPortSorter() {
    return portSorter;
  }
}
