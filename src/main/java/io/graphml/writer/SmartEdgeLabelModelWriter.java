/*
 * Writes smart edge label models and their parameters as GraphML elements. write dispatches on the
 * object's type and marks the context handled after each element. After a model it returns unless
 * Options.enabled is set. A parameter element records segment, ratio, both distances and angle as
 * attributes and its position as a named child element. A model element records default angle,
 * default distance and the rotation flags.
 */
package io.graphml.writer;

import app.graph.SmartEdgeLabelModel;
import app.graph.SmartEdgeLabelModelParameter;
import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;
import io.graphml.output.WriteException;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;

/**
 * This class describes how to serialize SmartEdgeLabelModel and
 * SmartEdgeLabelModelParameter instances within a GraphML document.
 */
public class SmartEdgeLabelModelWriter implements ObjectWriter
{

  /**
   * Writes the SmartEdgeLabelModel or SmartEdgeLabelModelParameter represented by the
   * specified context object using the information provided by the context.
   *
   * @param context The WriteContext instance that provides
   *                   information about the object to be written.
   */
  public void write( WriteContext context ) throws WriteException
  {
    final Object object = context.getObject();
    if ( object instanceof SmartEdgeLabelModel )
    {
      writeSmartEdgeLabelModel(
              (SmartEdgeLabelModel)object,
              context.getXmlWriter(),
              context.getWriterContext()
      );
      context.setHandled( true );
      // With Options.enabled set, the parameter check also runs, writing more only if the object
      // is also a parameter.
      if ( !Options.enabled )
      {
        return;
      }
    }
    if ( object instanceof SmartEdgeLabelModelParameter )
    {
      writeSmartEdgeLabelModelParameter(
              (SmartEdgeLabelModelParameter)object,
              context.getXmlWriter(),
              context.getWriterContext()
      );
      context.setHandled( true );
    }
  }

  protected void writeSmartEdgeLabelModelParameter(
          SmartEdgeLabelModelParameter parameter,
          XmlWriter writer,
          WriterContext context )
  {
    writer.writeStart( "SmartEdgeLabelModelParameter",
            "http://www.yworks.com/xml/graphml" );
    writer.writeAttribute( "segment", parameter.getSegment() );
    writer.writeAttribute( "ratio", parameter.getRatio() );
    writer.writeAttribute( "distance", parameter.getDistance() );
    writer.writeAttribute( "distanceToCenter", parameter.getDistanceToCenter() );
    writer.writeElement( "position", positionName( parameter.getPosition() ) );
    writer.writeAttribute( "angle", parameter.getAngle() );
    writer.writeEnd();
  }

  protected void writeSmartEdgeLabelModel(
          SmartEdgeLabelModel model,
          XmlWriter writer, 
          WriterContext context )
  {
    writer.writeStart( "SmartEdgeLabelModel",
            "http://www.yworks.com/xml/graphml" );
    writer.writeAttribute( "defaultAngle", model.getDefaultAngle() );
    writer.writeAttribute( "defaultDistance", model.getDefaultDistance() );
    writer.writeAttribute( "autoRotationEnabled", model.isAutoRotationEnabled() );
    // autoFlippingEnabled appears only when the flag is true, while autoRotationEnabled is written
    // either way.
    if( model.isAutoFlippingEnabled() ){
    	writer.writeAttribute( "autoFlippingEnabled", true );
    }
    writer.writeEnd();
  }


  /**
   * Names the CENTER, LEFT and RIGHT constants of the parameter class; any other byte value is
   * written as its decimal text via Byte.toString.
   */
  private static String positionName( byte pos )
  {
    switch (pos) {
      case SmartEdgeLabelModelParameter.CENTER : return "center";
      case SmartEdgeLabelModelParameter.LEFT : return "left";
      case SmartEdgeLabelModelParameter.RIGHT : return "right";
      default : return Byte.toString( pos );
    }
  }
}
