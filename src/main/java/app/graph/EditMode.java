package app.graph;

/**
 * Default edit mode of a graph's canvas.
 */
public class EditMode extends ViewMode {
  private final GraphView graph;

  public EditMode(GraphView graph, LabelEditor view) {
    this.graph = graph;
    setView(view);
  }

  public GraphView getGraph() {
    return graph;
  }
}
