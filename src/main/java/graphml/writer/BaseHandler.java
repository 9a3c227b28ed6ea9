/*
 * Base of a tree of element handlers: a parent looks up children by element name, each handler
 * clears its attribute map when its element starts, and onComponentChanged is the hook for a child
 * element that has ended.
 */
package graphml.writer;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler of one kind of element in a parsed file: holds the attributes of the current element
 * and the handlers registered for its child elements by name.
 */
public class BaseHandler {
  protected Map attributes = new HashMap();
  private final Map<String, BaseHandler> children = new HashMap<>();

  /** Routes child elements of the given name to child. */
  public void register(String childElement, BaseHandler child) {
    children.put(childElement, child);
  }

  BaseHandler getHandler(String childElement) {
    return children.get(childElement);
  }

  /** Forgets the previous element's attributes; called when an element of this kind starts. */
  public void reset() {
    attributes.clear();
  }

  /** Called when a child element handled by child has ended; a base handler ignores it. */
  public void onComponentChanged(BaseHandler child) {
  }

  /** The attribute's value, or "" when the element has none. */
  public String getAttribute(String name) {
    Object value = attributes.get(name);
    return value == null ? "" : value.toString();
  }

  public int getIntAttribute(String name) {
    // A missing attribute reads as the empty string and fails with NumberFormatException;
    // surrounding blanks are trimmed first.
    return Integer.parseInt(getAttribute(name).trim());
  }
}
