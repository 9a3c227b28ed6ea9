/*
 * All testing runs in the constructor. Each requested kind is tested in the given order, and the
 * item found is stored in that kind's field; getters read these fields, with null meaning no hit.
 * Without firstHitOnly every requested kind is tested, so several fields can be set at once.
 */
package app.graph;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;
import java.util.Iterator;

/**
 * What lies at a point of a GraphView. The kinds are tested in the order the codes are given:
 * BEND, PORT, NODE_LABEL, EDGE_LABEL, NODE, EDGE, EDGE_PORT; among items of one kind the topmost, the last
 * painted, wins. With firstHitOnly the test stops at the first kind that is hit.
 */
public class HitInfo {
  public static final int BEND = 0;
  public static final int PORT = 1;
  public static final int NODE_LABEL = 2;
  public static final int EDGE_LABEL = 3;
  public static final int NODE = 4;
  public static final int EDGE = 5;
  /** An end of an edge. */
  public static final int EDGE_PORT = 6;
  /** Half the side of the square around a bend or an edge end that counts as a hit (a port's is its box). */
  static final double HANDLE_RADIUS = 3;

  private Node node;
  private Edge edge;
  private Bend bend;
  private Port port;
  private NodeLabelItem nodeLabel;
  private EdgeLabelItem label;
  private NodePort edgePort;

  public HitInfo(GraphView graph, double x, double y, boolean firstHitOnly, int... order) {
    // Kinds missing from order are never tested, so their fields stay null.
    for (int kind : order) {
      if (test(graph, x, y, kind) && firstHitOnly) {
        return;
      }
    }
  }

  private boolean test(GraphView graph, double x, double y, int kind) {
    Node[] nodes = graph.getNodeArray();
    Edge[] edges = graph.getEdgeArray();
    // This loop runs only for node kinds and goes from the last node down, so the topmost item
    // wins. Within one kind, the first hit ends the test.
    for (int i = nodes.length - 1; i >= 0 && (kind == NODE || kind == PORT || kind == NODE_LABEL); i--) {
      NodeRealizer realizer = graph.getNodeRealizer(nodes[i]);
      if (kind == NODE && realizer.containsPoint(x, y)) {
        node = nodes[i];
        return true;
      }
      for (int j = 0; kind == NODE_LABEL && j < realizer.labelCount(); j++) {
        if (realizer.getLabel(j).getBoundingBox().contains(x, y)) {
          nodeLabel = realizer.getLabel(j);
          return true;
        }
      }
      for (Iterator ports = realizer.ports(); kind == PORT && ports.hasNext(); ) {
        Port candidate = (Port) ports.next();
        if (candidate.containsPoint(x, y)) {
          port = candidate;
          return true;
        }
      }
    }
    // The same top-down walk is made over edges, and only for the edge kinds.
    for (int i = edges.length - 1; i >= 0 && (kind == EDGE || kind == BEND || kind == EDGE_LABEL || kind == EDGE_PORT); i--) {
      EdgeRealizer realizer = graph.getEdgeRealizer(edges[i]);
      if (kind == EDGE_PORT) {
        Point[] path = realizer.getPathPoints();
        // The target end is checked before the source end, so when both are within reach the
        // target port is taken.
        edgePort = near(path[path.length - 1], x, y) ? realizer.getTargetPort() : near(path[0], x, y) ? realizer.getSourcePort() : null;
        if (edgePort != null) {
          return true;
        }
      }
      if (kind == EDGE && realizer.containsPoint(x, y)) {
        edge = edges[i];
        return true;
      }
      for (int j = 0; kind == EDGE_LABEL && j < realizer.labelCount(); j++) {
        if (realizer.getLabel(j).getBoundingBox().contains(x, y)) {
          label = realizer.getLabel(j);
          return true;
        }
      }
      // A bend counts only inside the square that near tests, not anywhere along the edge line.
      for (BendCursor bends = realizer.bends(); kind == BEND && bends.ok(); bends.next()) {
        if (near(bends.bend().toPoint(), x, y)) {
          bend = bends.bend();
          return true;
        }
      }
    }
    return false;
  }

  private static boolean near(Point p, double x, double y) {
    // A square test of side 2*HANDLE_RADIUS: for a point at (10,10), (13,7) hits and (13.5,10)
    // misses.
    return Math.abs(p.x - x) <= HANDLE_RADIUS && Math.abs(p.y - y) <= HANDLE_RADIUS;
  }

  public boolean isNodeHandle() {
    return node != null;
  }

  public Node getNode() {
    return node;
  }

  public boolean isEdgeHandle() {
    return edge != null;
  }

  public Edge getEdge() {
    return edge;
  }

  public boolean isBendHandle() {
    return bend != null;
  }

  public Bend getBend() {
    return bend;
  }

  public boolean isPortHandle() {
    return port != null;
  }

  public Port getPort() {
    return port;
  }

  public boolean isNodeLabelHandle() {
    return nodeLabel != null;
  }

  public NodeLabelItem getNodeLabel() {
    return nodeLabel;
  }

  public boolean isLabelHandle() {
    return label != null;
  }

  public EdgeLabelItem getLabel() {
    return label;
  }

  public boolean isEdgePortHandle() {
    return edgePort != null;
  }

  /** The hit end of an edge. */
  public NodePort getEdgePort() {
    return edgePort;
  }
}
