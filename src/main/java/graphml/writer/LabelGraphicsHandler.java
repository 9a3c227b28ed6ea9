/*
 * Hands out the attribute map of each LabelGraphics element as it is read, then applies a chosen
 * map to a node label. Only the keys text, color, fontName and fontSize are used.
 */
package graphml.writer;

import app.graph.NodeLabelItem;
import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler of a LabelGraphics element: collects its attributes as a map, and applies such a map
 * (text, color, fontName, fontSize) to a node label.
 */
public class LabelGraphicsHandler extends BaseHandler {
  /**
   * Starts empty, so calling apply(NodeLabelItem) before apply(Map) keeps the label's text and
   * colour and sets back its own font.
   */
  private Map values = new HashMap();

  /** The attributes of the element just read. */
  public Map getResult() {
    return attributes;
  }

  /** Leaves the result to its taker: the next element is collected in a new map. */
  public void complete() {
    // The map already returned by getResult stays with its taker, and later elements fill this new
    // one.
    attributes = new HashMap();
  }

  /** Makes map the values that apply(NodeLabelItem) sets. */
  public void apply(Map map) {
    values = map;
  }

  public void apply(NodeLabelItem label) {
    if (values.get("text") != null) {
      label.setText((String) values.get("text"));
    }
    if (values.get("color") != null) {
      label.setTextColor(Color.decode((String) values.get("color")));
    }
    // Name and size are applied in turn to the label's current font, and the style is always kept.
    // For example, fontName "Serif" with fontSize "14" gives a 14-point Serif font in the old
    // style.
    Font font = label.getFont();
    if (values.get("fontName") != null) {
      font = new Font((String) values.get("fontName"), font.getStyle(), font.getSize());
    }
    if (values.get("fontSize") != null) {
      font = font.deriveFont(Float.parseFloat((String) values.get("fontSize")));
    }
    label.setFont(font);
  }
}
