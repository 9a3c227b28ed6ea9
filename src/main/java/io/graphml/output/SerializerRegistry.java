/*
 * Keeps one list of serializers per Priority and hands them out flattened in ask order. Object
 * writers and type infos share the same registry.
 */
package io.graphml.output;

import io.graphml.Priority;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Serializers by priority, backed by a service provider.
 */
public class SerializerRegistry {
  private final SerializerProvider provider;
  private final EnumMap<Priority, List<Object>> serializers = new EnumMap<>(Priority.class);

  public SerializerRegistry(SerializerProvider provider) {
    this.provider = provider;
  }

  public SerializerProvider getProvider() {
    return provider;
  }

  public void register(Object serializer, Priority priority) {
    // Each list is created on first use. Registering the same object twice keeps both entries.
    serializers.computeIfAbsent(priority, p -> new ArrayList<>()).add(serializer);
  }

  /** All serializers in priority order; within one priority in registration order. */
  public List<Object> getSerializers() {
    // Returns a new list on every call, so changes to it do not reach the registry. EnumMap
    // iterates HANDLER before TYPE_INFO.
    List<Object> all = new ArrayList<>();
    serializers.values().forEach(all::addAll);
    return all;
  }
}
