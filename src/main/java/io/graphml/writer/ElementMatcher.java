/*
 * Both the claim token processors pass to ReadEvent.handle and the test for GraphML's structural
 * elements. A null namespace argument means GRAPHML_NS.
 */
package io.graphml.writer;

import java.util.Set;
import org.w3c.dom.Element;

/**
 * Recognizes the built-in elements the reader processes: key, graph, node, edge, port and data in the
 * given namespace (null: the GraphML namespace).
 */
public class ElementMatcher {
  private static final Set<String> NAMES = Set.of("key", "graph", "node", "edge", "port", "data");
  private final String namespace;

  public ElementMatcher(String namespace) {
    this.namespace = namespace == null ? GraphmlWriter.GRAPHML_NS : namespace;
  }

  public boolean matches(Element element) {
    // The namespace test runs first, so elements parsed without namespaces fail before their local
    // name is checked.
    return namespace.equals(element.getNamespaceURI()) && NAMES.contains(element.getLocalName());
  }
}
