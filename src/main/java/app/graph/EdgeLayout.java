/*
 * Extends Edge with two points, one for each end, which are final and set only in the constructor.
 * The start and end nodes are just Edge's source and target. The static accessors take the edge as
 * an argument instead of being instance methods, so callers pass the EdgeLayout they hold.
 */
package app.graph;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.geom.Point;

/**
 * Edge of a traversal: it runs from a position at its start node to a position at its end node.
 * It is no edge of the graph: neither the graph nor the nodes list it.
 */
class EdgeLayout extends Edge {
  private final Point startPosition;
  private final Point endPosition;

  EdgeLayout(Graph graph, Node start, Node end, Point startPosition, Point endPosition) {
    super(graph, start, end);
    this.startPosition = startPosition;
    this.endPosition = endPosition;
  }

  static Node getStartNode(EdgeLayout edge) {
    return edge.source();
  }

  static Node getEndNode(EdgeLayout edge) {
    return edge.target();
  }

  static Point getStartPosition(EdgeLayout edge) {
    return edge.startPosition;
  }

  static Point getEndPosition(EdgeLayout edge) {
    return edge.endPosition;
  }
}
