/*
 * Exports a small labelled graph to SVG and parses the written text back as a DOM. Every check
 * runs against that document. Node a has a two-line label and edge e gets its label text before
 * each export. The tests check the identified group per node and edge, how each grouping mode
 * wraps labels, and the order in which the overridable hooks run. They also cover invisible labels
 * and sloppy export, and confirm that the plain SvgRenderer drops a clip only when the clip
 * already contains the item.
 */
package app.svg;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.graph.EdgeLabelItem;
import app.graph.GraphView;
import app.graph.NodeLabelItem;
import app.graph.NodeRealizer;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class SvgExportTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createLabeledNodeAt(20, 20, "one\ntwo");
  private final Node b = graph.createLabeledNodeAt(120, 20, "b");
  private final Edge e = graph.createDefaultEdge(a, b);
  private final List<String> calls = new ArrayList<>();
  private boolean sloppy;

  /** Exports the graph and parses the written SVG text back. */
  private Document export(SvgGraphRenderer renderer, byte mode) throws Exception {
    graph.setEdgeText(e, "edge");
    SvgContext context = new SvgContext();
    renderer.setGroupingMode(mode);
    renderer.setContext(context);
    if (sloppy) {
      renderer.paintSloppy(context.getGraph(), graph);
    } else {
      renderer.paint(context.getGraph(), graph);
    }
    StringWriter out = new StringWriter();
    context.write(out);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Loading the external DTD is turned off, so parsing needs nothing beyond the written string.
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
  }

  /**
   * Scans every g element for a matching id and returns null when none matches.
   */
  private static Element byId(Document doc, String id) {
    for (int i = 0; i < doc.getElementsByTagName("g").getLength(); i++) {
      Element g = (Element) doc.getElementsByTagName("g").item(i);
      if (id.equals(g.getAttribute("id"))) {
        return g;
      }
    }
    return null;
  }

  @Test
  void eachNodeAndEdgeLandsInItsOwnIdentifiedGroup() throws Exception {
    Document doc = export(new SvgGraphRenderer(), SvgGraphRenderer.MODE_NONE);
    assertEquals("svg", doc.getDocumentElement().getTagName());
    // a's two-line label yields two text elements, and the node group holds two rect elements.
    assertEquals(2, byId(doc, "y.node.0").getElementsByTagName("text").getLength());
    assertEquals(2, byId(doc, "y.node.0").getElementsByTagName("rect").getLength());
    assertEquals(1, byId(doc, "y.node.1").getElementsByTagName("text").getLength());
    assertEquals(1, byId(doc, "y.edge.0").getElementsByTagName("path").getLength());
    // The default grouping mode is MODE_TEXT.
    assertEquals(SvgGraphRenderer.MODE_TEXT, new SvgGraphRenderer().getGroupingMode());
  }

  /** Records the elements the label hooks get, tagged with the label text. */
  private SvgGraphRenderer tagging() {
    // nodeId is overridden, so node groups are found as "n0", while edges keep ids like
    // "y.edge.0".
    return new SvgGraphRenderer() {
      protected void beforeRender() {
        calls.add("before");
      }

      protected void onNodeGroup(Node node, Element group) {
        group.setAttribute("class", "node");
        calls.add("node " + node.index());
      }

      protected void onEdgeGroup(Edge edge, Element group) {
        calls.add("edge " + edge.index());
      }

      protected void onNodeElement(NodeLabelItem label, Element element) {
        element.setAttribute("class", "label:" + label.getText());
      }

      protected void onEdgeElement(EdgeLabelItem label, Element element) {
        element.setAttribute("class", "label:" + label.getText());
      }

      protected String nodeId(Node node) {
        return "n" + node.index();
      }
    };
  }

  /**
   * For each g or text element tagged as a label, records its tag and how many text elements it
   * contains, for example "g=2" for a two-line label group.
   */
  private static String labelElements(Document doc, String id) {
    StringBuilder found = new StringBuilder();
    Element group = byId(doc, id);
    for (String tag : new String[] {"g", "text"}) {
      for (int i = 0; i < group.getElementsByTagName(tag).getLength(); i++) {
        Element element = (Element) group.getElementsByTagName(tag).item(i);
        if (element.getAttribute("class").startsWith("label:")) {
          found.append(tag).append('=').append(element.getElementsByTagName("text").getLength()).append(' ');
        }
      }
    }
    return found.toString().trim();
  }

  @Test
  void groupingModesIsolateLabels() throws Exception {
    // Both separate and grouped modes wrap a's label in one g holding its two lines.
    assertEquals("g=2", labelElements(export(tagging(), SvgGraphRenderer.MODE_SEPARATE), "n0"));
    // b's single-line label is tagged directly on a text element.
    assertEquals("text=0", labelElements(export(tagging(), SvgGraphRenderer.MODE_SEPARATE), "n1"));
    assertEquals("g=2", labelElements(export(tagging(), SvgGraphRenderer.MODE_GROUPED), "n0"));
    Document text = export(tagging(), SvgGraphRenderer.MODE_TEXT);
    assertEquals("g=2", labelElements(text, "n0"));
    assertEquals("g=1", labelElements(text, "y.edge.0"));
    assertEquals("edge", graph.getEdgeRealizer(e).getLabel(0).getText());
    // After export, the node's first label is not of a nested or anonymous class.
    assertFalse(graph.getNodeRealizer(a).getLabel(0).getClass().getName().contains("$"));
    // The hooks run in the order before, edges, then nodes.
    assertEquals(List.of("before", "edge 0", "node 0", "node 1"), calls.subList(calls.size() - 4, calls.size()));
    assertEquals("node", byId(text, "n0").getAttribute("class"));
    EdgeLabelItem label = graph.getEdgeRealizer(e).getLabel(0);
    export(new SvgGraphRenderer() {
      protected void onEdgeElement(EdgeLabelItem l, Element element) {
        setGroupingMode(MODE_NONE);
      }
    }, SvgGraphRenderer.MODE_TEXT);
    // Switching the mode inside the edge hook still leaves the same label object on the edge.
    assertSame(label, graph.getEdgeRealizer(e).getLabel(0));
    NodeLabelItem hidden = new NodeLabelItem("hidden");
    hidden.setVisible(false);
    graph.getNodeRealizer(a).addLabel(hidden);
    Document grouped = export(tagging(), SvgGraphRenderer.MODE_GROUPED);
    // Invisible labels are not exported.
    assertFalse(grouped.getDocumentElement().getTextContent().contains("hidden"));
    sloppy = true;
    Document quick = export(tagging(), SvgGraphRenderer.MODE_SEPARATE);
    assertEquals("g=2", labelElements(quick, "n0"));
    // Sloppy export still groups a's label, but the edge label becomes a bare tagged text element.
    assertEquals("text=0", labelElements(quick, "y.edge.0"));
  }

  @Test
  void plainRendererDropsOnlyRedundantClips() {
    List<Shape> clips = new ArrayList<>();
    // The node records the clip in force while it paints.
    NodeRealizer node = new app.graph.DefaultNodeRealizer() {
      public void paint(Graphics2D g) {
        clips.add(g.getClip());
      }
    };
    node.setCenter(20, 20);
    SvgRenderer renderer = new SvgRenderer();
    Graphics2D g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB).createGraphics();
    g.setClip(0, 0, 100, 100);
    renderer.paintNodeView(g, node);
    g.setClip(0, 0, 10, 10);
    renderer.paintNodeView(g, node);
    // The 100 by 100 clip already holds the node, so it is dropped during the paint. The 10 by 10
    // clip is kept.
    assertNull(clips.get(0));
    assertEquals(new Rectangle(0, 0, 10, 10), clips.get(1).getBounds());
    // The caller's clip is restored after painting.
    assertEquals(new Rectangle(0, 0, 10, 10), g.getClip().getBounds());
    graph.setEdgeRealizer(e, new app.graph.DefaultEdgeRealizer() {
      public void paint(Graphics2D g) {
        clips.add(g.getClip());
      }
    });
    g.setClip(-50, -50, 300, 300);
    renderer.paintEdgeView(g, graph.getEdgeRealizer(e));
    // Edges follow the same rule: a containing clip is dropped and then restored.
    assertNull(clips.get(2));
    assertEquals(new Rectangle(-50, -50, 300, 300), g.getClip().getBounds());
  }
}
