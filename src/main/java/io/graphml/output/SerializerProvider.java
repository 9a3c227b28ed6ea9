/*
 * Service lookup by type, which serializers reach through SerializerRegistry.getProvider.
 */
package io.graphml.output;

/**
 * Service lookup by type; null when no service is known for the type.
 */
public interface SerializerProvider {
  Object lookup(Class type);
}
