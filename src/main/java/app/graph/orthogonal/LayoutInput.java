/*
 * Stores the port settings and per-edge data for one routing run.
 */
package app.graph.orthogonal;

import app.base.Edge;
import java.util.HashMap;

/**
 * Input of a routing run: port settings and the given data of each edge (fresh defaults when
 * none is given).
 */
class LayoutInput {
  private final PortSettings portSettings;
  private final HashMap<Edge, EdgeData> edgeData = new HashMap<>();

  LayoutInput(PortSettings portSettings) {
    this.portSettings = portSettings;
  }

  PortSettings getPortSettings() {
    return portSettings;
  }

  EdgeData getEdgeData(Edge e) {
    EdgeData d = edgeData.get(e);
    // Missing data gives a new default object on each call; it is not stored, so changes to it are
    // lost unless passed to setEdgeData.
    return d != null ? d : new EdgeData();
  }

  void setEdgeData(Edge e, EdgeData d) {
    edgeData.put(e, d);
  }
}
