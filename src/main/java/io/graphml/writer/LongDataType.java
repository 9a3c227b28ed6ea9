/*
 * Parses text into a Long via Long.valueOf, under the type name "Int64".
 */
package io.graphml.writer;

final class LongDataType extends DataType 
{
    LongDataType()
    {
        super( Long.class, "Int64", true );
    }
    
    Number parse( String number ) throws NumberFormatException
    {
        return Long.valueOf( number );
    }
}
