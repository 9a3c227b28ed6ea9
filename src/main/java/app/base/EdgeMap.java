/*
 * Writable store of one value per edge, also readable through DataProvider.get.
 */
package app.base;

/**
 * Value per edge.
 */
public interface EdgeMap extends DataProvider {
  void set(Object edge, Object value);
}
