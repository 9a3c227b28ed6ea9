/*
 * Builds a node realizer from the graphics element's attributes: missing numbers keep the
 * DefaultNodeRealizer's own values, and missing colours keep its default colours.
 */
package graphml.writer;

import app.graph.DefaultNodeRealizer;
import app.graph.NodeRealizer;
import java.awt.Color;
import java.net.URL;

/**
 * Handler of a node's graphics element: centre x, y, size w, h, fill and outline colours.
 */
public class GraphicsHandler extends BaseHandler {
  /**
   * base is where the file lies; the node kinds read here refer to no other resource.
   */
  public GraphicsHandler(URL base) {
  }

  /** A new realizer from the current element; absent attributes keep the defaults. */
  public NodeRealizer getRealizer() {
    NodeRealizer realizer = new DefaultNodeRealizer();
    // Width and height are set before the centre, and each missing value falls back to the
    // realizer's current one; for example, w="30" with no h keeps the default height.
    realizer.setSize(number("w", realizer.getWidth()), number("h", realizer.getHeight()));
    realizer.setCenter(number("x", realizer.getCenterX()), number("y", realizer.getCenterY()));
    // A zero-length value leaves the default colour. A non-empty value goes to Color.decode, which
    // throws NumberFormatException for text such as "red".
    if (getAttribute("fill").length() > 0) {
      realizer.setFillColor(Color.decode(getAttribute("fill")));
    }
    if (getAttribute("outline").length() > 0) {
      realizer.setLineColor(Color.decode(getAttribute("outline")));
    }
    return realizer;
  }

  /**
   * Parses the attribute as a double, so "12.5" gives 12.5; a zero-length value returns absent
   * unchanged.
   */
  private double number(String name, double absent) {
    String value = getAttribute(name);
    return value.length() > 0 ? Double.parseDouble(value) : absent;
  }
}
