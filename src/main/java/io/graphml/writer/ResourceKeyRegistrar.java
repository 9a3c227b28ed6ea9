/*
 * Registers a ResourceKeyWriter at handler priority only when the registry's serializer provider
 * already has an entry for ResourceKey; otherwise the registry is left unchanged.
 */
package io.graphml.writer;

import io.graphml.Priority;
import io.graphml.output.Registrar;
import io.graphml.output.SerializerProvider;
import io.graphml.output.SerializerRegistry;

class ResourceKeyRegistrar implements Registrar
{

  private final GraphmlWriter writer;

  ResourceKeyRegistrar(final GraphmlWriter writer) {
    this.writer = writer;
  }

	public void register(final SerializerRegistry registry) {
		final SerializerProvider provider = registry.getProvider();
		if (provider.lookup(ResourceKey.class) != null) {
			registry.register( new ResourceKeyWriter(null), Priority.HANDLER );
		}
    }
	
}
