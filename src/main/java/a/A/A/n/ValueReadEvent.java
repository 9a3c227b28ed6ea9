/*
 * Carries one value read: the node and the context are fixed at construction, and a handler's
 * setResult stores the value and sets handled, which then stays set.
 */
package a.A.A.n;

import io.graphml.input.ReadContext;
import org.w3c.dom.Node;

/**
 * Read event for one XML node: the node, the read context, and the result once a handler has
 * set it.
 */
public class ValueReadEvent {
  private final Node node;
  private final ReadContext context;
  private Object result;
  /**
   * Kept apart from result so that a handler can set a null result and still count as handled.
   */
  private boolean handled;

  public ValueReadEvent(Node node, ReadContext context) {
    this.node = node;
    this.context = context;
  }

  public Node getNode() {
    return node;
  }

  public ReadContext getContext() {
    return context;
  }

  /** Sets the result and marks the event handled. */
  public void setResult(Object result) {
    this.result = result;
    this.handled = true;
  }

  public Object getResult() {
    return result;
  }

  public boolean isHandled() {
    return handled;
  }
}
