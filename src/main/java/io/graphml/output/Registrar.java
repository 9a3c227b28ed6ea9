/*
 * Called on each new registry, after the built-in object writers are registered.
 */
package io.graphml.output;

/**
 * Configuration callback that adds serializers to a registry.
 */
public interface Registrar {
  void register(SerializerRegistry registry);
}
