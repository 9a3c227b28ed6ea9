package io.graphml.writer;

import io.graphml.output.ObjectWriter;

/**
 * A read-only definition of a serializer's properties.
 */
public interface SerializerInfo {

	/**
	 * The local name of the XML elements that represent the instances of the 
	 * type associated with this SerializerInfo.
	 */
	public String getLocalName();

	/**A namespace uri associated with the type to be serialized.
	 */
	public String getNamespace();

	/**
	 * Returns an ObjectWriter instance if present
	 * */
	public ObjectWriter getHandler();
	
	
	/**
	 * Returns a value linked to the type defined by this SerializerInfo.
	 * 
	 * @return The value associated with the type.
	 */
	public Object getValue();
}
