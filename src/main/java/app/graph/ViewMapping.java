/*
 * Keeps a fixed kind byte and remembers the graph passed to apply; apply changes nothing else.
 */
package app.graph;

/**
 * A view of one kind that is applied to a graph.
 */
abstract class ViewMapping {
  private final byte kind;
  private GraphView graph;

  ViewMapping(byte kind) {
    this.kind = kind;
  }

  byte getKind() {
    return kind;
  }

  /** The graph applied last, or null. */
  GraphView getGraph() {
    return graph;
  }

  void apply(GraphView graph) {
    this.graph = graph;
  }
}
