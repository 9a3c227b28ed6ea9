/*
 * One method that stores a byte per key; the key type is left open as Object.
 */
package app.graph;

/**
 * Accepts a value per key, such as a byte code for a node.
 */
public interface ValueSetter {
  void setByte(Object key, byte value);
}
