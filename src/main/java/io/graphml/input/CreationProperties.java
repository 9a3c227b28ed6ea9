/*
 * Map of creation hints, created fresh for each node, port and edge that is read. hasFlag is true
 * only for Boolean.TRUE, so a missing or non-Boolean value counts as false.
 */
package io.graphml.input;

import java.util.HashMap;
import java.util.Map;

/**
 * Hints for creating one item, by key: flags and values such as the realizer read for it.
 */
public class CreationProperties {
  private final Map<Object, Object> values = new HashMap<>();

  public void put(Object key, Object value) {
    values.put(key, value);
  }

  public Object get(Object key) {
    return values.get(key);
  }

  public boolean hasFlag(String key) {
    return Boolean.TRUE.equals(values.get(key));
  }
}
