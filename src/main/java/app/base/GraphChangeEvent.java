/*
 * Event passed to graph listeners. Its source is always the graph, its type is one of the byte
 * constants, and its subject is the node or edge involved or, for PRE_EVENT and POST_EVENT, the
 * graph.
 */
package app.base;

import java.util.EventObject;

/**
 * Structure change of a Graph: the type tells what happened to the subject.
 */
public class GraphChangeEvent extends EventObject {
  public static final byte NODE_CREATED = 0;
  public static final byte EDGE_CREATED = 1;
  public static final byte NODE_REMOVED = 2;
  public static final byte EDGE_REMOVED = 3;
  public static final byte EDGE_CHANGED = 4;
  public static final byte PRE_EVENT = 5;
  public static final byte POST_EVENT = 6;

  private final byte type;
  private final Object subject;

  public GraphChangeEvent(Graph source, byte type, Object subject) {
    super(source);
    this.type = type;
    this.subject = subject;
  }

  public Graph getGraph() {
    // The cast holds because the constructor accepts only a Graph as the source.
    return (Graph) getSource();
  }

  public byte getType() {
    return type;
  }

  public Object getSubject() {
    return subject;
  }
}
