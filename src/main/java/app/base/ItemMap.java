/*
 * Stores values per node or edge in one hash map, so a single instance can serve as either kind of
 * map.
 */
package app.base;

import java.util.HashMap;

/**
 * Node or edge map backed by a hash map; a missing boolean reads as false.
 */
public class ItemMap implements NodeMap, EdgeMap {
  private final HashMap<Object, Object> values = new HashMap<>();

  public Object get(Object item) {
    return values.get(item);
  }

  public void set(Object item, Object value) {
    values.put(item, value);
  }

  public boolean getBool(Object item) {
    // A missing entry and a non-Boolean value both read as false.
    return Boolean.TRUE.equals(values.get(item));
  }

  public void setBool(Object item, boolean value) {
    values.put(item, value);
  }
}
