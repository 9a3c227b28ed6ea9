package app.graph;

import java.util.Iterator;

/**
 * Source of the graph elements to paint, in paint order.
 */
public interface GraphLayer {
  /** Element type bit for nodes. */
  int NODES = 1;
  /** Element type bit for edges. */
  int EDGES = 2;

  /**
   * The nodes and edges of the graph whose type bits are set in types, in paint order.
   */
  Iterator getItems(GraphView graph, int types);
}
