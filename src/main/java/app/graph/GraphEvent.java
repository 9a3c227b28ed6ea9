/*
 * Immutable event carrying the changed item, the property name and its old and new values. The
 * source is always the GraphView handed to the constructor, so the cast in getGraph holds.
 */
package app.graph;

import java.util.EventObject;

/**
 * Property change of a GraphView or one of its items.
 */
public class GraphEvent extends EventObject {
  private final Object subject;
  private final String property;
  private final Object oldValue;
  private final Object newValue;

  public GraphEvent(GraphView source, Object subject, String property, Object oldValue, Object newValue) {
    super(source);
    this.subject = subject;
    this.property = property;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public GraphView getGraph() {
    return (GraphView) getSource();
  }

  public Object getSubject() {
    return subject;
  }

  public String getPropertyName() {
    return property;
  }

  public Object getOldValue() {
    return oldValue;
  }

  public Object getNewValue() {
    return newValue;
  }
}
