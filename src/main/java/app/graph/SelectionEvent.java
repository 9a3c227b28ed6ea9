/*
 * Carries the changed item as an untyped subject. The source is always the GraphView given to the
 * constructor, so getGraph's cast holds.
 */
package app.graph;

import java.util.EventObject;

/**
 * Selection change of an item (node, edge, bend, label or port) of a GraphView.
 */
public class SelectionEvent extends EventObject {
  private final Object subject;

  public SelectionEvent(GraphView source, Object subject) {
    super(source);
    this.subject = subject;
  }

  public GraphView getGraph() {
    return (GraphView) getSource();
  }

  public Object getSubject() {
    return subject;
  }
}
