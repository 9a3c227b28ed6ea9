package io.graphml.writer;

import io.graphml.input.Attribute;
import io.graphml.input.ReadContext;
import io.graphml.input.ReadException;

/**
 * A handler for &lt;data&gt; elements child nodes.
 */
public interface DataHandler {

	/**
	 * Resolves the element with the given local name and attributes.
	 * 
	 * @param localName The name of the element to be handled.
	 * @param attributes The attributes declared by this element.
	 * @param targetClass The desired target type.
	 * @param context The read context for the current GraphML document.
	 * 
	 * @return the object representing the element.
	 */
	public Object resolve(
	  final String localName,
	  final Attribute attributes,
	  final Class targetClass,
	  final ReadContext context) throws ReadException;

	/**
	 * Handles the given node for the given data key.
	 * @param dataKey The key of the current data element.
	 * @param node The node to be handled.
	 */
  public void handle(
    final String dataKey,
    final org.w3c.dom.Node node
  );
}
