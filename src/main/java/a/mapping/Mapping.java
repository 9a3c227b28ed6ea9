package a.mapping;

/**
 * Correspondence from the items (nodes and edges) of one graph to those of another.
 */
public interface Mapping {
  /**
   * The item that corresponds to the given one, or null.
   */
  Object get(Object item);
}
