/*
 * Read-only lookup from a key to a value.
 */
package app.base;

/**
 * Gives a value for a key.
 */
public interface DataProvider {
  Object get(Object key);
}
