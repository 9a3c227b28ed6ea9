/*
 * Writable store of one value per node with boolean helpers, also readable through
 * DataProvider.get.
 */
package app.base;

/**
 * Value per node.
 */
public interface NodeMap extends DataProvider {
  void set(Object node, Object value);

  boolean getBool(Object node);

  void setBool(Object node, boolean value);
}
