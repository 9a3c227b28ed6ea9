/*
 * Dispatches SAX start and end events down a tree of BaseHandlers, keeping a stack with the
 * handler of each open element. When an element starts, its handler is reset and filled with the
 * element's attributes. When it ends, the handler is passed to its parent's handler through
 * onComponentChanged.
 */
package graphml.writer;

import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Feeds SAX events to a handler tree: the document element goes to the root handler, a child
 * element to the handler its parent's handler registered for its name, and an ended element to
 * its parent's handler. Elements without a handler are skipped with their content.
 */
public class SaxContentHandler extends DefaultHandler {
  private final GraphMLHandler root;
  /** Handlers of the open elements, null for skipped ones. */
  private final List<BaseHandler> open = new ArrayList<>();

  public SaxContentHandler(GraphMLHandler root) {
    this.root = root;
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) {
    BaseHandler handler = root;
    if (!open.isEmpty()) {
      BaseHandler parent = open.get(open.size() - 1);
      // A skipped element's stack entry is null, so all of its descendants are skipped as well.
      handler = parent == null ? null : parent.getHandler(qName);
    }
    if (handler != null) {
      handler.reset();
      for (int i = 0; i < atts.getLength(); i++) {
        handler.attributes.put(atts.getQName(i), atts.getValue(i));
      }
    }
    open.add(handler);
  }

  public void endElement(String uri, String localName, String qName) {
    BaseHandler handler = open.remove(open.size() - 1);
    // A non-null handler always has a non-null parent entry below it on the stack. The root
    // handler ends last and is handed to no one.
    if (handler != null && !open.isEmpty()) {
      open.get(open.size() - 1).onComponentChanged(handler);
    }
  }
}
