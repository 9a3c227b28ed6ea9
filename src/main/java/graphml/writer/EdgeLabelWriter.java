/*
 * Writes an edge's label data when the edge's graph carries a label state and the edge is labeled,
 * then always passes the edge on to an optional delegate writer.
 */
package graphml.writer;

import app.base.Edge;
import app.graph.GraphView;
import app.graph.label.EdgeLabelState;

import java.io.IOException;

public class EdgeLabelWriter implements ObjectWriter {
  private ObjectWriter delegate;
  /**
   * Resolves label texts to names and holds the shared entry list, which grows by one entry per
   * labeled edge written.
   */
  private LabelNames labelNames;

  public EdgeLabelWriter(final ObjectWriter delegate, final LabelNames resolver) {
    this.delegate = delegate;
    this.labelNames = resolver;
  }

  public void write(final Object object, final GraphMLWriter writer) throws IOException {
    Edge plainEdge = (Edge) object;
    GraphView graph = (GraphView) plainEdge.getGraph();

    EdgeLabelState labelState = EdgeLabelState.forGraph(graph);
    if (labelState != null && labelState.isLabeled(plainEdge)) {
      String name1 = labelNames.resolve(graph, labelState.getFirstText(plainEdge), labelState);
      String name2 = labelNames.resolve(graph, labelState.getSecondText(plainEdge), labelState);
      int index = plainEdge.index();
      LabelEntry en = new LabelEntry(name1, name2, index);
      // The written id is the edge index, the same value stored in the LabelEntry, so the entry
      // can be matched to the id.
      writer.writeAttribute("id", index);
      labelNames.getEntries().add(en);
    }
    // The delegate runs whether or not label data was written.
    if (delegate != null) {
      delegate.write(object, writer);
    }
  }
}
