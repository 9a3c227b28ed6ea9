/*
 * Writes rotated discrete edge label models and their parameters as GraphML elements. write
 * dispatches on the type of the context object and marks the context handled after each element it
 * writes. A model becomes an element whose attributes carry its angle, rotation and flipping
 * flags, candidate mask, distance and segment-relative position. A parameter becomes an element
 * holding its position name.
 */
package io.graphml.writer;

import app.label.RotatedDiscreteEdgeLabelModel;
import app.label.RotatedDiscreteEdgeLabelModelParameter;
import io.graphml.output.ObjectWriter;
import io.graphml.output.WriteContext;
import io.graphml.output.WriteException;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;

/**
 * This class describes how to serialize RotatedDiscreteEdgeLabelModel and
 * RotatedDiscreteEdgeLabelModelParameter instances within a GraphML document.
 */
public class RotatedDiscreteEdgeLabelModelWriter implements ObjectWriter
{

  /**
   * Writes the RotatedDiscreteEdgeLabelModel or RotatedDiscreteEdgeLabelModelParameter
   * represented by the specified context object using the information provided by the context.
   *
   * @param context The WriteContext instance that provides
   *                   information about the object to be written.
   */
  public void write( WriteContext context ) throws WriteException
  {
    final Object object = context.getObject();
    if ( object instanceof RotatedDiscreteEdgeLabelModel )
    {
      writeRotatedDiscreteEdgeLabelModel(
              (RotatedDiscreteEdgeLabelModel)object,
              context.getXmlWriter(),
              context.getWriterContext()
      );
      context.setHandled( true );
      // When Options.enabled is set, control falls through to the parameter check, which writes a
      // second element only if the same object is also a parameter.
      if ( !Options.enabled )
      {
        return;
      }
    }
    if ( object instanceof RotatedDiscreteEdgeLabelModelParameter )
    {
      writeRotatedDiscreteEdgeLabelModelParameter(
              (RotatedDiscreteEdgeLabelModelParameter)object,
              context.getXmlWriter(),
              context.getWriterContext()
      );
      context.setHandled( true );
    }
  }

  protected void writeRotatedDiscreteEdgeLabelModelParameter(
          RotatedDiscreteEdgeLabelModelParameter parameter,
          XmlWriter writer,
          WriterContext context )
  {
    writer.writeStart( "RotatedDiscreteEdgeLabelModelParameter",
            "http://www.yworks.com/xml/graphml" );
    // The position is written as a child element, not an attribute, with the names from
    // positionName.
    writer.writeElement( "position", positionName( parameter.getPosition()) );
    writer.writeEnd();
  }


  /**
   * Maps the single-bit position values 1 to 256 to short names, e.g. 16 gives "tail". Any other
   * value, including combined bits such as 3, is written as its decimal text.
   */
  private static String positionName( int pos )
  {
    switch (pos) {
      case 1 : return "shead";
      case 2 : return "head";
      case 4 : return "thead";
      case 8 : return "stail";
      case 16 : return "tail";
      case 32 : return "ttail";
      case 64 : return "scenter";
      case 128 : return "center";
      case 256 : return "tcenter";
      default : return Integer.toString( pos );
    }
  }

  protected void writeRotatedDiscreteEdgeLabelModel(
          RotatedDiscreteEdgeLabelModel model,
          XmlWriter writer,
          WriterContext context )
  {
    writer.writeStart( "RotatedDiscreteEdgeLabelModel",
            "http://www.yworks.com/xml/graphml" );
    writer.writeAttribute( "angle", model.getAngle() );
    writer.writeAttribute( "autoRotationEnabled", model.isAutoRotationEnabled() );
    // autoFlippingEnabled is written only when true, so a disabled flag leaves no attribute, while
    // autoRotationEnabled is always written.
    if( model.isAutoFlippingEnabled() ){
      writer.writeAttribute( "autoFlippingEnabled", true );
    }
    writer.writeAttribute( "candidateMask", model.getCandidateMask() );
    writer.writeAttribute( "distance", model.getDistance() );
    writer.writeAttribute( "positionRelativeToSegment", model.getPositionRelativeToSegment() );
    writer.writeEnd();
  }
}
