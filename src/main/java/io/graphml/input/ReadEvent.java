/*
 * Carries one element to the element listener. A processor claims the element by passing a
 * non-null ElementMatcher to handle, and handle(null) withdraws the claim.
 */
package io.graphml.input;

import io.graphml.writer.ElementMatcher;
import org.w3c.dom.Element;

/**
 * Read event for one element; the reader processes the element only once a processor has
 * claimed it.
 */
public class ReadEvent {
  private final Element element;
  private ElementMatcher handler;

  public ReadEvent(Element element) {
    this.element = element;
  }

  public Element getElement() {
    return element;
  }

  public boolean isHandled() {
    return handler != null;
  }

  public void handle(ElementMatcher handler) {
    this.handler = handler;
  }
}
