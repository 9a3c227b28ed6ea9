/*
 * Answers, per edge, whether it is labeled and what its first two label texts are. It looks these
 * up in the graph's edge realizer on every call and caches nothing, so the answers follow later
 * label changes. forGraph is the only way to make one.
 */
package app.graph.label;

import app.base.Edge;
import app.graph.EdgeRealizer;
import app.graph.GraphView;

/**
 * The edge labels of a graph as the file writers see them: an edge is labeled when its realizer
 * has a label; its first and second texts are those of its first two labels.
 */
public class EdgeLabelState {
  private final GraphView graph;

  private EdgeLabelState(GraphView graph) {
    this.graph = graph;
  }

  /** The label state of the graph; it reads the labels from the edge realizers when asked. */
  public static EdgeLabelState forGraph(GraphView graph) {
    return new EdgeLabelState(graph);
  }

  public boolean isLabeled(Edge edge) {
    // An edge with zero labels is unlabeled, and getFirstText then returns null for it.
    return graph.getEdgeRealizer(edge).labelCount() > 0;
  }

  public String getFirstText(Edge edge) {
    return text(edge, 0);
  }

  /** The text of the second label, or null when the edge has fewer labels. */
  public String getSecondText(Edge edge) {
    return text(edge, 1);
  }

  /**
   * An index past the last label gives null rather than failing, e.g. index 1 on an edge with one
   * label.
   */
  private String text(Edge edge, int index) {
    EdgeRealizer realizer = graph.getEdgeRealizer(edge);
    return index < realizer.labelCount() ? realizer.getLabel(index).getText() : null;
  }
}
