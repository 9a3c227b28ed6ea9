/*
 * Writes the start of one Key element named by the key given at construction, at most once per
 * instance: keyPending starts true, and the first writeKey call clears it before writing, so later
 * calls write nothing.
 */
package io.graphml.writer;

import io.graphml.output.XmlWriter;

final class KeyWriter extends GraphmlWriterBase
{
    private final String key;
    private boolean keyPending;
    
    KeyWriter( XmlWriter xmlWriter, String key )
    {
        super( xmlWriter );
        this.key = key;
        this.keyPending = true;
    }
    
    void writeKey(  String name, String forElement, String dataType  )
    {
        if( keyPending )
        {
            keyPending = false;
            writer.writeStart( "x", "Key", "http://www.yworks.com/xml/yfiles-common/markup/2.0", key );
        }
    }
}
