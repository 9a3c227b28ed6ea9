/*
 * Turns an edge realizer into GraphML attributes and child elements. The realizer's class picks
 * the type-specific attributes first, and only the first matching instanceof branch runs. Line
 * style, fill, arrows, path rendering and arc parameters follow. If the edge has bends, a Line
 * element comes last, listing its points. The static arrow table and the name helpers map realizer
 * constants to the text written.
 */
package graphml.writer;

import app.base.Edge;
import app.util.Log;
import app.util.Serializers;
import app.util.ValueSerializer;
import app.graph.ArcEdgeRealizer;
import app.graph.BendCursor;
import app.graph.BezierEdgeRealizer;
import app.graph.ClassRegistry;
import app.graph.EdgeRealizer;
import app.graph.EdgeRealizerState;
import app.graph.GraphView;
import app.graph.NodeRealizer;
import app.graph.PolylineEdgeRealizer;
import app.graph.QuadCurveEdgeRealizer;
import app.graph.SplineEdgeRealizer;
import app.graph.Style;
import graphml.Colors;

import java.io.Externalizable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EdgeWriter implements ObjectWriter {
  /**
   * Maps EdgeRealizerState constants to their written names; toArrowName consults it first, and
   * states missing from it take a fallback name.
   */
  static Map arrowNames = new HashMap();

  static {
    arrowNames.put(EdgeRealizerState.DELTA, "delta");
    arrowNames.put(EdgeRealizerState.STANDARD, "standard");
    arrowNames.put(EdgeRealizerState.DIAMOND, "diamond");
    arrowNames.put(EdgeRealizerState.SHORT, "short");
    arrowNames.put(EdgeRealizerState.WHITE_DELTA, "white_delta");
    arrowNames.put(EdgeRealizerState.WHITE_DELTA_BAR, "white_delta_bar");
    arrowNames.put(EdgeRealizerState.WHITE_DIAMOND, "white_diamond");
    arrowNames.put(EdgeRealizerState.NONE, "none");
    arrowNames.put(EdgeRealizerState.PLAIN, "plain");
    arrowNames.put(EdgeRealizerState.CONCAVE, "concave");
    arrowNames.put(EdgeRealizerState.CONVEX, "convex");
    arrowNames.put(EdgeRealizerState.CIRCLE, "circle");
    arrowNames.put(EdgeRealizerState.TRANSPARENT_CIRCLE, "transparent_circle");
    arrowNames.put(EdgeRealizerState.WHITE_CIRCLE, "white_circle");
    arrowNames.put(EdgeRealizerState.DASH, "dash");
    arrowNames.put(EdgeRealizerState.SKEWED_DASH, "skewed_dash");
    arrowNames.put(EdgeRealizerState.CROSS, "cross");
    arrowNames.put(EdgeRealizerState.T_SHAPE, "t_shape");

    arrowNames.put(EdgeRealizerState.CROWS_FOOT_ONE_OPTIONAL, "crows_foot_one_optional");
    arrowNames.put(EdgeRealizerState.CROWS_FOOT_MANY_OPTIONAL, "crows_foot_many_optional");
    arrowNames.put(EdgeRealizerState.CROWS_FOOT_ONE_MANDATORY, "crows_foot_one_mandatory");
    arrowNames.put(EdgeRealizerState.CROWS_FOOT_MANY_MANDATORY, "crows_foot_many_mandatory");
    arrowNames.put(EdgeRealizerState.CROWS_FOOT_ONE, "crows_foot_one");
    arrowNames.put(EdgeRealizerState.CROWS_FOOT_MANY, "crows_foot_many");
    arrowNames.put(EdgeRealizerState.CROWS_FOOT_OPTIONAL, "crows_foot_optional");
  }

  public EdgeWriter() {
  }

  public void write(final Object o, final GraphMLWriter w) throws IOException {
    // The object must be an EdgeRealizer whose edge belongs to a GraphView, because the node
    // realizers are fetched from that graph for the line's end points.
    EdgeRealizer er = (EdgeRealizer) o;
    Edge edge = er.getEdge();
    GraphView graph = (GraphView) edge.getGraph();
    NodeRealizer srcRealizer = graph.getNodeRealizer(edge.source());
    NodeRealizer tgtRealizer = graph.getNodeRealizer(edge.target());

    // A realizer matching several types only gets the attributes of the first branch here, so the
    // order of these checks decides the written type.
    if (er instanceof ArcEdgeRealizer) {
      w.writeAttribute("type", "arc");
    }
    else if (er instanceof SplineEdgeRealizer) {
      w.writeAttribute("type", "spline");
    }
    else if (er instanceof BezierEdgeRealizer) {
      w.writeAttribute("type", "bezier");
    }
    else if (er instanceof QuadCurveEdgeRealizer) {
      w.writeAttribute("type", "quadCurve");
      QuadCurveEdgeRealizer qr = (QuadCurveEdgeRealizer) er;
      w.writeAttribute("quadCurveStraightness", qr.getStraightness());
    }
    else if (er instanceof ClassRegistry) {
      ClassRegistry reg = (ClassRegistry) er;
      w.writeAttribute("customconfiguration", reg.getConfiguration());
      Object o1 = reg.getUserData();
      if (o1 != null) {
        try {
          // Serialization happens before any attribute is written, so a failure leaves out both
          // userdataclass and userdata rather than writing only one of them.
          String str = Serializers.getInstance().serialize(o1, o1.getClass());
          w.writeAttribute("userdataclass", encodeName(o1.getClass().getName()));
          w.writeAttribute("userdata", str);
        }
        catch (Exception e) {
          Log.log("Could not write userdata " + o1 + " " + e);
        }
      }
      Set styleProperties = reg.getStyleProperties();
      // The styleproperties element is written only when the set is non-empty; each member is read
      // as a map entry with a String key.
      if (styleProperties.size() > 0) {
        w.startElement("styleproperties");
        for (Iterator iterator = styleProperties.iterator(); iterator.hasNext();) {
          w.startElement("property");
          Map.Entry entry = (Map.Entry) iterator.next();
          w.writeAttribute("name", (String) entry.getKey());

          Object value = entry.getValue();
          // A null value leaves a property element carrying only its name.
          if (value != null) {
            // A registered serializer wins and writes valueClass plus value; otherwise an
            // Externalizable value is written as binaryValue; any other value is only logged, and
            // its property keeps just the name.
            ValueSerializer serializer = Serializers.getInstance().findSerializer(value.getClass());
            if (serializer != null) {
              w.writeAttribute("valueClass", encodeName(value.getClass().getName()));
              w.writeAttribute("value", serializer.serialize(value, value.getClass()));
            }
            else if (value instanceof Externalizable) {
              w.writeAttribute("binaryValue", Encoding.getBinary().serialize(value, value.getClass()));
            }
            else {
              Log.log("Could not write style properties " + value);
            }
          }
          w.endElement();
        }
        w.endElement();
      }
    }
    else if (er instanceof PolylineEdgeRealizer) {
      PolylineEdgeRealizer per = (PolylineEdgeRealizer) er;
      if (per.isSmoothBends()) {
       w.writeAttribute("smoothBends", true);
      }
    }
    Style s = er.getStyle();
    // Width 1.0 is treated as the default and left out; other widths are truncated by the int
    // cast, so 2.5 is written as 2.
    if (s.getLineWidth() != 1.0f) {
      w.writeAttribute("width", (int) s.getLineWidth());
    }
    // Plain lines are left out; other line types are written through toLineStyleName.
    if (s.getLineType() != Style.LINE) {
      w.writeAttribute("style", toLineStyleName(s.getLineType()));
    }
    if (er.getFillColor() != null) {
      w.writeAttribute("fill", Colors.encode(er.getFillColor()));
    }

    EdgeRealizerState state = er.getSourceState();
    // Arrows equal to NONE are left out at either end.
    if (state != EdgeRealizerState.NONE) {
      w.writeAttribute("sourceArrow", toArrowName(state));
    }
    state = er.getTargetState();
    if (state != EdgeRealizerState.NONE) {
      w.writeAttribute("targetArrow", toArrowName(state));
    }

    if (er.isReversedPathRendering()) {
      w.writeAttribute("reversedPathRendering", true);
    }

    if (er instanceof ArcEdgeRealizer) {
      ArcEdgeRealizer arc = (ArcEdgeRealizer) er;
      // Arc attributes apply only to arc realizers, after the shared style attributes.
      w.writeAttribute("arcType", toFixedName(arc.getArcType()));
      w.writeAttribute("arcHeight", arc.getArcHeight());
      w.writeAttribute("arcRatio", arc.getArcRatio());
    }

    // The line runs from the source node through all bends to the target node
    if (er.bendCount() > 0) {
      // The first point is the source node's center, then each bend in cursor order, then the
      // target center, so two bends give four points.
      w.startElement("Line");
      w.startElement("point");
      w.writeAttribute("x", srcRealizer.getCenterX());
      w.writeAttribute("y", srcRealizer.getCenterY());
      w.endElement();
      for (BendCursor bc = er.bends(); bc.ok();) {
        w.startElement("point");
        w.writeAttribute("x", bc.bend().getX());
        w.writeAttribute("y", bc.bend().getY());
        w.endElement();
        bc.next();
      }
      w.startElement("point");
      w.writeAttribute("x", tgtRealizer.getCenterX());
      w.writeAttribute("y", tgtRealizer.getCenterY());
      w.endElement();
      // Closes the Line element opened above, after the three kinds of point elements.
      w.endElement();

    }

  }

  /**
   * Both userdataclass and valueClass pass their class names through here, so overriding this
   * changes how both are encoded.
   */
  protected String encodeName(final String className) {
    return Encoding.encodeName(className);
  }

  /**
   * Any byte other than FIXED_HEIGHT yields fixedRatio.
   */
  public static String toFixedName(final byte i) {
    return (i == ArcEdgeRealizer.FIXED_HEIGHT) ? "fixedHeight" : "fixedRatio";
  }

  /**
   * Returns the table name if there is one; otherwise the custom name for kind 0; otherwise
   * "standard".
   */
  public static String toArrowName(final EdgeRealizerState state
  ) {
    String name = "standard";
    Object o = arrowNames.get(state);
    if (o != null) {
      name = o.toString();
    }
    else {
      // Arrows missing from the table use their own name when of kind 0
      if (state.getKind() == 0) {
        name = state.getCustomName();
      }
    }
    return name;
  }

  /**
   * Unknown codes take the default branch and give "line", the same as Style.LINE.
   */
  public static String toLineStyleName(final byte style) {
    String text = "line";

    switch (style) {
      case Style.LINE:
      default:
        text = "line";
        break;
      case Style.DASHED:
        text = "dashed";
        break;
      case Style.DOTTED:
        text = "dotted";
        break;
      case Style.DASHED_DOTTED:
        text = "dashed_dotted";
        break;
    }

    return text;
  }
}
