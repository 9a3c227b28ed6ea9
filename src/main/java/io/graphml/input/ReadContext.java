/*
 * View of the reader's state for the item being created. Both getPath and the CreationProperties
 * returned by get change with every item.
 */
package io.graphml.input;

import app.base.Graph;
import java.util.Collection;

/**
 * Read state for the item being created.
 */
public interface ReadContext {
  Graph getGraph();

  /** The value of the given type known to the reader, e.g. the CreationProperties, or null. */
  Object get(Class type);

  /**
   * The container path: the graph first, then the enclosing nodes from the innermost outwards,
   * then the element being read.
   */
  Collection getPath();
}
