/*
 * Tests the GraphML edge writer, the edge label writer and the reader/handler pair. Writer tests
 * write realizers into an XmlGraphMLWriter and compare the produced text, and reader tests parse
 * short GraphML strings into a GraphView. Each realizer is attached to a real edge before writing,
 * because the written line points come from the positions of the edge's end nodes.
 */
package graphml.writer;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.graph.*;
import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import org.junit.jupiter.api.Test;

class GraphFilesTest {
  /**
   * Wraps the EdgeWriter output in a graphics element, because the writer puts its attributes on
   * the element already open; the returned string is that whole element.
   */
  private static String write(EdgeRealizer r) throws IOException {
    StringWriter out = new StringWriter();
    XmlGraphMLWriter w = new XmlGraphMLWriter(out);
    w.startElement("graphics");
    new EdgeWriter().write(r, w);
    w.endElement();
    return out.toString();
  }

  @Test
  void edgeWriterWritesGraphicsAndLine() throws IOException {
    GraphView g = new GraphView();
    ArcEdgeRealizer arc = new ArcEdgeRealizer();
    // A width of 2.7f is expected as width="2", so the fractional part is dropped when writing.
    arc.setStyle(new Style(2.7f, Style.DASHED));
    arc.setTargetState(EdgeRealizerState.WHITE_DIAMOND);
    arc.setArcType(ArcEdgeRealizer.FIXED_HEIGHT);
    g.createEdgeWithRealizer(g.createNodeAt(10, 20), g.createNodeAt(90, 20), arc);
    // The bend at (50, 5) is written between the end node positions (10, 20) and (90, 20) inside
    // the Line element.
    arc.appendBend(50, 5);
    String xml = write(arc);
    for (String part : List.of("type=\"arc\"", "width=\"2\"", "style=\"dashed\"", "fill=\"#000000\"",
        "targetArrow=\"white_diamond\"", "arcType=\"fixedHeight\"", "arcHeight=\"20.0\"",
        "<Line><point x=\"10.0\" y=\"20.0\"/><point x=\"50.0\" y=\"5.0\"/><point x=\"90.0\" y=\"20.0\"/></Line>")) {
      assertTrue(xml.contains(part), part + " in " + xml);
    }
    // No source arrow was set, so no sourceArrow attribute is expected.
    assertFalse(xml.contains("sourceArrow"));
    assertEquals("line", EdgeWriter.toLineStyleName((byte) 9));
    assertEquals("fixedRatio", EdgeWriter.toFixedName(ArcEdgeRealizer.FIXED_RATIO));
  }

  @Test
  void edgeWriterWritesConfigurableEdgeAndItsStyleProperties() throws IOException {
    GraphView g = new GraphView();
    ClassRegistry cr = new ClassRegistry();
    // Registers a "thin" configuration on the shared ClassRegistry instance and applies it to cr,
    // which then writes customconfiguration="thin" first; the registration outlives this test.
    ClassRegistry.getInstance().createContext("thin", ClassRegistry.getInstance().getDefaultHandlers());
    ClassRegistry.getInstance().apply(cr, "thin");
    cr.setUserData(5);
    cr.setStyleProperty("c", Color.RED);
    // The DataFlavor property is expected as a binaryValue attribute, while the Color becomes the
    // text #FF0000 with its class name.
    cr.setStyleProperty("f", new java.awt.datatransfer.DataFlavor(String.class, "s"));
    // The null and plain Object properties are both written with their name only, at the end, in
    // the order they were set.
    cr.setStyleProperty("n", null);
    cr.setStyleProperty("o", new Object());
    g.createEdgeWithRealizer(g.createDefaultNode(), g.createDefaultNode(), cr);
    String xml = write(cr);
    assertTrue(xml.startsWith("<graphics customconfiguration=\"thin\""), xml);
    assertTrue(xml.contains("userdata=\"5\" userdataclass=\"Integer\""), xml);
    assertTrue(xml.contains("<property name=\"c\" value=\"#FF0000\" valueClass=\"java.awt.Color\"/>"
        + "<property binaryValue=\"rO0"), xml);
    assertTrue(xml.endsWith("<property name=\"n\"/><property name=\"o\"/></styleproperties></graphics>"), xml);
  }

  @Test
  void edgeLabelWriterNamesLabelsThenDelegates() throws IOException {
    GraphView g = new GraphView();
    Edge plain = g.createDefaultEdge(g.createNodeAt(0, 0), g.createNodeAt(50, 0));
    Edge labeled = g.createDefaultEdge(plain.target(), plain.source());
    g.getEdgeRealizer(labeled).setLabelText("a");
    g.getEdgeRealizer(labeled).addLabel(new EdgeLabelItem());
    g.getEdgeRealizer(labeled).getLabel(1).setText("b");
    LabelNames names = new LabelNames();
    EdgeLabelWriter writer = new EdgeLabelWriter((o, w) -> {
      w.startElement("graphics");
      new EdgeWriter().write(g.getEdgeRealizer((Edge) o), w);
      w.endElement();
    }, names);
    StringWriter out = new StringWriter();
    XmlGraphMLWriter w = new XmlGraphMLWriter(out);
    w.startElement("graph");
    for (Edge e : List.of(plain, labeled)) {
      w.startElement("edge");
      writer.write(e, w);
      w.endElement();
    }
    w.endElement();
    // Only the labeled edge gets an id attribute and a LabelEntry naming label0 and label1; the
    // unlabeled edge goes straight to the delegate, which writes only the default fill.
    assertEquals("<graph><edge><graphics fill=\"#000000\"/></edge>"
        + "<edge id=\"1\"><graphics fill=\"#000000\"/></edge></graph>", out.toString());
    assertEquals(List.of(new LabelEntry("label0", "label1", 1)), names.getEntries());
  }

  @Test
  void readerCreatesNodesFromFile() throws IOException {
    GraphView g = new GraphView();
    GraphMLHandler handler = new GraphMLHandler(g);
    // Here x and y are read as the center: x=10 with w=30 gives getCenterX 10, not 25. The node
    // nested in the other element is not created, so only two nodes result.
    new GraphMLReader(handler).read(new StringReader("<graph><node id=\"7\" label=\"A\">"
        + "<graphics x=\"10\" y=\"20\" w=\"30\" h=\"40\" fill=\"#FF0000\"/><other><node/></other>"
        + "<LabelGraphics text=\"t\" color=\"#00FF00\"/><LabelGraphics type=\"index_label\"/></node>"
        + "<node name=\"n\"/></graph>"));
    assertEquals(2, g.getNodeCount());
    NodeRealizer r = g.getNodeRealizer(handler.getNode("7"));
    assertEquals(40, r.getHeight());
    assertEquals(10, r.getCenterX());
    assertEquals(Color.RED, r.getFillColor());
    assertEquals("t", r.getLabel(0).getText());
    assertEquals(Color.GREEN, r.getLabel(0).getTextColor());
    // The LabelGraphics of type index_label takes the node's id, 7, as its text.
    assertEquals("7", r.getLabel(1).getText());
    assertNotNull(handler.getNode("n"));
    NodeRealizer two = new DefaultNodeRealizer();
    two.addLabel(new NodeLabelItem("x"));
    two.addLabel(new NodeLabelItem("y"));
    g.setDefaultNodeRealizer(two);
    // The handler is reused, and with a default realizer that already holds two labels, the first
    // LabelGraphics overwrites label 0 with u.
    new GraphMLReader(handler).read(new StringReader("<graph><node id=\"8\"><LabelGraphics text=\"u\"/></node></graph>"));
    assertEquals("u", g.getNodeRealizer(handler.getNode("8")).getLabel(0).getText());
    // An unclosed node element makes the read fail with IOException.
    assertThrows(IOException.class, () -> new GraphMLReader(handler).read(new StringReader("<graph><node></graph>")));
  }
}
