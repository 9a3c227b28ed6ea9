/*
 * An ObjectWriter that serializes node realizers through the shared RealizerSerializer returned by
 * Serializers.getInstance. Objects that are not NodeRealizer instances, or that the serializer
 * reports it cannot write, are left unhandled for other writers.
 */
package io.graphml.writer;

import app.graph.NodeRealizer;
import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;
import io.graphml.output.WriteException;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;

class RealizerWriter implements ObjectWriter
{
  private final GraphmlWriter writer;

  RealizerWriter(final GraphmlWriter writer) throws WriteException  {
    super();
    this.writer = writer;
  }
  
    public void write( final WriteContext ctx ) throws WriteException
    {
        final WriterContext wtx = ctx.getWriterContext();
        final Object current = ctx.getObject();
        if (current instanceof NodeRealizer) {
            final NodeRealizer r = (NodeRealizer) current;
            final XmlWriter xmlWriter = wtx.getXmlWriter();
            final RealizerSerializer serializer = Serializers.getInstance();
            if (serializer.canWrite( r, wtx )) {
                // The element opens with the serializer's local name, type name and namespace.
                // Content is written before attributes, and the element is closed before the
                // context is marked handled.
                xmlWriter.writeStart(
                        serializer.getLocalName(),
                        serializer.getTypeName(),
                        serializer.getNamespace());

                serializer.writeContent( r, xmlWriter, wtx );

                serializer.writeAttributes( r, xmlWriter, wtx );
                    
                xmlWriter.writeEnd();
                ctx.setHandled( true );
            }
        }
    }
}
