/*
 * Registers type information for three edge kinds (ArcEdgeTypeInfo, PolyLineEdgeTypeInfo and
 * BezierEdgeTypeInfo), each at TYPE_INFO priority. Nothing is checked first, so every call
 * registers all three again.
 */
package io.graphml.writer;

import io.graphml.Priority;
import io.graphml.output.Registrar;
import io.graphml.output.SerializerRegistry;

class SerializerRegistrar  implements Registrar
{
  private final GraphmlWriter writer;

  SerializerRegistrar(final GraphmlWriter writer) {
    super();
    this.writer = writer;
  }
  
	public void register(final SerializerRegistry registry) {
		// Register the edge types:
		registry.register( new ArcEdgeTypeInfo(), Priority.TYPE_INFO );
		registry.register( new PolyLineEdgeTypeInfo(), Priority.TYPE_INFO );
		registry.register( new BezierEdgeTypeInfo(), Priority.TYPE_INFO );
  }
  
}
