/*
 * Wraps a DOM element for attribute lookup. hasAttribute separates a missing attribute from an
 * empty one, which DOM getAttribute reports the same way.
 */
package io.graphml.input;

import org.w3c.dom.Element;

/**
 * The attributes of an element.
 */
public class Attribute {
  private final Element element;

  public Attribute(Element element) {
    this.element = element;
  }

  /** The attribute's value, or null when the element has none of that name. */
  public String get(String name) {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }
}
