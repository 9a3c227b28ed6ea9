/*
 * Builds one graph node from a parsed GraphML node element. Registered child handlers for
 * "graphics" and "LabelGraphics" report back through onComponentChanged, which collects the
 * realizer and one settings map per label. createNode then creates the node, applies the label
 * maps by index and stores the node in the shared id map. reset clears the state for a single
 * element so the handler can be reused for the next node.
 */
package graphml.writer;

import app.base.Node;
import app.graph.GraphView;
import app.graph.NodeLabelItem;
import app.graph.NodeRealizer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NodeHandler extends BaseHandler {
  private static Hashtable directionCodes = new Hashtable(11);

  protected GraphView graph;
  protected NodeRealizer realizer;
  protected GraphicsHandler nodeGraphics;
  protected Map idMap;
  protected LabelGraphicsHandler labelGraphics;
  private Node node;
  /**
   * Holds one map per completed LabelGraphics child in arrival order; position i is applied to
   * label i.
   */
  private List labelMaps = new ArrayList();

  // Compass direction names mapped to their byte codes
  static {
    directionCodes.put("c", new Byte((byte) 100));
    directionCodes.put("n", new Byte((byte) 108));
    directionCodes.put("nw", new Byte((byte) 104));
    directionCodes.put("ne", new Byte((byte) 105));
    directionCodes.put("w", new Byte((byte) 111));
    directionCodes.put("sw", new Byte((byte) 107));
    directionCodes.put("s", new Byte((byte) 109));
    directionCodes.put("se", new Byte((byte) 106));
  }

  public NodeHandler(final GraphView graph, final Map idMap) {
    this.idMap = idMap;
    this.graph = graph;
    this.nodeGraphics = new GraphicsHandler(graph.getUrl());
    this.labelGraphics = new LabelGraphicsHandler();
    register("LabelGraphics", labelGraphics);
    register("graphics", nodeGraphics);
  }

  public void reset() {
    // Clearing the label maps stops labels from a previous node from being applied to the next
    // one.
    super.reset();
    realizer = null;
    node = null;
    labelMaps.clear();
  }

  public void onComponentChanged(final BaseHandler h) {
    if (h == nodeGraphics) {
      realizer = nodeGraphics.getRealizer();
    }
    if (h == labelGraphics) {
      // Each finished LabelGraphics child adds its map here before the handler is completed.
      labelMaps.add(labelGraphics.getResult());
      labelGraphics.complete();
    }
  }

  protected void applyLabels() {
    if (realizer == null) {
      return;
    }
    String text = getAttribute("label");
    // A label attribute of length zero leaves the realizer's own label text unchanged.
    if (text.length() > 0) {
      realizer.setLabelText(text);
    }
    if (labelGraphics != null) {
      for (int i = 0; i < labelMaps.size(); ++i) {
        Map map = (Map) labelMaps.get(i);
        // A label is added only when fewer than i + 1 exist; the settings then go to label i.
        if (realizer.labelCount() < i + 1) {
          realizer.addLabel(realizer.createLabel());
        }
        NodeLabelItem label = realizer.getLabel(i);
        // Loading the map into the handler before applying the handler to the label hands this
        // map's settings to label i.
        labelGraphics.apply(map);
        labelGraphics.apply(label);
        // An index_label shows the node's integer id attribute, so id 7 gives the text "7".
        if ("index_label".equals(map.get("type"))) {
          label.setText(Integer.toString(getIntAttribute("id")));
        }
      }
    }
  }

  public void createNode() {
    // With no graphics child, the node falls back to the graph's default node realizer via createCopy().
    if (realizer == null) {
      realizer = graph.getDefaultNodeRealizer().createCopy();
    }
    // The node is created before labels are applied, and labels are applied to the realizer the
    // node was created with.
    node = graph.createNode(realizer);
    applyLabels();
    // The id takes precedence; the name is only registered when no id is given
    Object id = attributes.get("id");
    if (id != null) {
      idMap.put(id, node);
      return;
    }
    Object name = attributes.get("name");
    if (name != null) {
      idMap.put(name, node);
    }
  }

  public Object getNode() {
    return node;
  }
}
