/*
 * Parses text into a Double via Double.valueOf, under the type name "Double".
 */
package io.graphml.writer;

final class DoubleDataType extends DataType 
{
    DoubleDataType()
    {
        super( Double.class, "Double", false );
    }
    
    Number parse( String number ) throws NumberFormatException
    {
        return Double.valueOf( number );
    }
}
