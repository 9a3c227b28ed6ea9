/*
 * Tests GraphmlWriter both as writer and as reader. It writes a sample graph with a group, two
 * edge label models and resource data, then inspects the output through a namespace-aware DOM. It
 * reads hand-written GraphML with typed keys, folders, ports and table columns, round-trips the
 * sample graph, and checks that a bad node reference or number raises ReadException.
 */
package io.graphml.writer;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.ItemMap;
import app.base.Node;
import app.graph.ArcEdgeRealizer;
import app.graph.EdgeLabelItem;
import app.graph.GraphView;
import app.graph.Port;
import app.graph.PolylineEdgeRealizer;
import app.graph.SmartEdgeLabelModel;
import app.graph.SmartEdgeLabelModelParameter;
import app.graph.hierarchy.HierarchyManager;
import app.graph.table.BendEntry;
import app.graph.table.EntryTree;
import app.graph.table.TableNodeRealizer;
import app.label.RotatedDiscreteEdgeLabelModel;
import app.label.RotatedDiscreteEdgeLabelModelParameter;
import io.graphml.input.ReadException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class GraphmlWriterTest {
  private static final String Y = GraphmlWriter.Y_NS;

  /** Node a, group g holding c; a->c arc edge with both label models, g->a polyline edge. */
  private static GraphView sample() {
    GraphView graph = new GraphView();
    HierarchyManager hierarchy = new HierarchyManager(graph);
    Node a = graph.createLabeledNodeAt(0, 0, "a");
    Node g = hierarchy.createGroupNode(graph);
    Node c = graph.createNodeAt(50, 50);
    // Making c the only child of group g puts a nested graph element into the written document.
    hierarchy.setParent(c, g);
    Edge e = graph.createEdgeWithRealizer(a, c, new ArcEdgeRealizer());
    // The arc edge gets one extra label per label model, so both parameter elements appear in the
    // output.
    EdgeLabelItem smart = new EdgeLabelItem("s");
    smart.setModel(new SmartEdgeLabelModel(0, 5, true, false));
    smart.setValue(new SmartEdgeLabelModelParameter(0, .5, 3, true, SmartEdgeLabelModelParameter.RIGHT, 0));
    graph.getEdgeRealizer(e).addLabel(smart);
    EdgeLabelItem rotated = new EdgeLabelItem("r");
    rotated.setModel(new RotatedDiscreteEdgeLabelModel(511, 2, 0, true, false, true));
    rotated.setValue(new RotatedDiscreteEdgeLabelModelParameter(4));
    graph.getEdgeRealizer(e).addLabel(rotated);
    graph.createEdgeWithRealizer(g, a, new PolylineEdgeRealizer());
    ItemMap data = new ItemMap();
    // Only node a carries a ResourceKey under the res provider.
    data.set(a, new ResourceKey("r1"));
    graph.addDataProvider("res", data);
    return graph;
  }

  private static String write(GraphmlWriter writer, GraphView graph) throws Exception {
    StringWriter out = new StringWriter();
    writer.write(graph, out);
    return out.toString();
  }

  @Test
  void writesGraphThroughWritersInPriorityOrder() throws Exception {
    GraphmlWriter writer = new GraphmlWriter();
    // Declares res as a node data key and maps ResourceKey values to "on", so r1 appears as a Key
    // element in the common markup namespace.
    writer.addDataKey("res", "node", null);
    writer.setLookup(ResourceKey.class, "on");
    // Added writers take priority over the built-in ones: this one writes "mine" for the polyline
    // realizer and marks it handled, so no PolyLineEdge element is written.
    writer.addObjectWriter(context -> {
      if (context.getObject() instanceof PolylineEdgeRealizer) {
        context.getXmlWriter().writeText("mine");
        context.setHandled(true);
      }
    });
    Document doc = parse(write(writer, sample()));
    // Two graph elements are expected: the root and the one nested in group g. All three nodes,
    // the group included, are written as ShapeNode.
    assertEquals(2, doc.getElementsByTagNameNS(GraphmlWriter.GRAPHML_NS, "graph").getLength());
    assertEquals(3, doc.getElementsByTagNameNS(Y, "ShapeNode").getLength());
    assertEquals(1, doc.getElementsByTagNameNS(Y, "ArcEdge").getLength());
    assertEquals(0, doc.getElementsByTagNameNS(Y, "PolyLineEdge").getLength());
    org.w3c.dom.Element smart = (org.w3c.dom.Element) doc.getElementsByTagNameNS(Y, "SmartEdgeLabelModelParameter").item(0);
    // The smart label's side is written as the element text right, with an angle attribute of 0.0.
    assertEquals("0.0", smart.getAttribute("angle"));
    assertEquals("right", smart.getTextContent());
    assertEquals("thead", doc.getElementsByTagNameNS(Y, "RotatedDiscreteEdgeLabelModelParameter").item(0).getTextContent());
    assertEquals("r1", doc.getElementsByTagNameNS("http://www.yworks.com/xml/yfiles-common/markup/2.0", "Key").item(0).getTextContent());
  }

  /**
   * Folder f comes before a desc element whose node z must be ignored. Group g holds port p and a
   * nested graph with node a, whose w and c values are typed Double and Int64.
   */
  private static final String DOC = "<graphml xmlns='" + GraphmlWriter.GRAPHML_NS + "'>"
      + "<key id='w' for='node' attr.name='w' attr.type='Double'/><key id='c' for='node' attr.name='c' attr.type='Int64'/>"
      + "<graph><node id='f' yfiles.foldertype='folder'/><desc><node id='z'/></desc>"
      + "<node id='g' yfiles.foldertype='group'><port name='p'/><graph><node id='a'><data key='w'>1e3</data><data key='c'>7</data></node></graph></node>"
      + "<edge source='a' target='g' targetport='p'/></graph></graphml>";

  @Test
  void readsNodesGroupsPortsAndData() throws Exception {
    GraphView graph = new GraphView();
    HierarchyManager hierarchy = new HierarchyManager(graph);
    GraphmlWriter reader = new GraphmlWriter();
    List<String> keys = new ArrayList<>();
    reader.addDataHandler(new DataHandler() {
      public Object resolve(String localName, io.graphml.input.Attribute attributes, Class targetClass, io.graphml.input.ReadContext context) {
        return null;
      }

      public void handle(String dataKey, org.w3c.dom.Node node) {
        keys.add(dataKey);
      }
    });
    reader.read(new StringReader(DOC), graph);
    Node[] nodes = graph.getNodeArray();
    // Node z inside desc is skipped, leaving f, g and a in document order.
    assertEquals(3, nodes.length);
    assertTrue(hierarchy.isFolderNode(nodes[0]));
    assertSame(nodes[1], hierarchy.getParent(nodes[2]));
    // Following attr.type, the text 1e3 for w becomes the Double 1000.0, and the text 7 for c
    // becomes the Long 7L.
    assertEquals(1000.0, graph.getDataProvider("w").get(nodes[2]));
    assertEquals(7L, graph.getDataProvider("c").get(nodes[2]));
    // The added DataHandler sees every data key in document order.
    assertEquals(List.of("w", "c"), keys);
    GraphView plain = new GraphView();
    // Even without a HierarchyManager, the read resolves targetport='p' to port 0 of node g.
    new GraphmlWriter().read(new StringReader(DOC), plain);
    assertSame(plain.getNodeRealizer(plain.getNodeArray()[1]).getPort(0), Port.targetOf(plain.getEdgeRealizer(plain.firstEdge())));
  }

  @Test
  void readsTableNodeColumnsIntoACopyOfTheDefaultTable() throws Exception {
    GraphView graph = new GraphView();
    EntryTree template = new EntryTree();
    // The template table starts with two bend entries of width 0.
    template.getBends().addAll(List.of(new BendEntry(), new BendEntry()));
    graph.setDefaultNodeRealizer(new TableNodeRealizer(template));
    String doc = "<graphml xmlns='" + GraphmlWriter.GRAPHML_NS + "' xmlns:y='" + Y + "'><key id='d' for='node' yfiles.type='nodegraphics'/>"
        + "<graph><node id='t'><data key='d'><y:TableNode x='0' y='0' width='90' height='40'><y:Columns>"
        + "<y:Column width='20'/><y:Column width='30'/><y:Column width='40'/></y:Columns></y:TableNode></data></node></graph></graphml>";
    new GraphmlWriter().read(new StringReader(doc), graph);
    EntryTree table = ((TableNodeRealizer) graph.getNodeRealizer(graph.firstNode())).getEntryTree();
    // Three columns meet two entries. Widths 20 and 30 go to the two entries and the third width,
    // 40, to the default bend. The template keeps width 0, so the reader fills a copy.
    assertEquals(2, table.bendEntryCount());
    assertEquals(20, table.getBendEntry(0).getWidth());
    assertEquals(30, table.getBendEntry(1).getWidth());
    assertEquals(40, table.getDefaultBend().getWidth());
    assertEquals(0, template.getBendEntry(0).getWidth());
  }

  private static Document parse(String xml) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required for the getElementsByTagNameNS lookups in these tests.
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
  }

  @Test
  void writtenGraphReadsBackWithSameNodesAndEdges() throws Exception {
    GraphView source = sample();
    GraphView copy = new GraphView();
    HierarchyManager hierarchy = new HierarchyManager(copy);
    // No custom object writer is added here, so the polyline edge is written normally and reads
    // back as PolylineEdgeRealizer.
    new GraphmlWriter().read(new StringReader(write(new GraphmlWriter(), source)), copy);
    assertEquals(3, copy.getNodeCount());
    assertEquals("a", copy.getNodeText(copy.firstNode()));
    // The third node, c, is read back under a group parent.
    assertTrue(hierarchy.isGroupNode(hierarchy.getParent(copy.getNodeArray()[2])));
    Edge[] edges = copy.getEdgeArray();
    for (int i = 0; i < 2; i++) {
      // Edges are compared by toString, index by index, so edge order must survive the round trip.
      assertEquals(source.getEdgeArray()[i].toString(), edges[i].toString());
    }
    assertInstanceOf(ArcEdgeRealizer.class, copy.getEdgeRealizer(edges[0]));
    assertInstanceOf(PolylineEdgeRealizer.class, copy.getEdgeRealizer(edges[1]));
  }

  @Test
  void badInputFailsWithReadException() {
    // Source q names no node, so the edge cannot be resolved.
    String edge = DOC.replace("source='a'", "source='q'");
    assertThrows(ReadException.class, () -> new GraphmlWriter().read(new StringReader(edge), new GraphView()));
    // The text x cannot be parsed as the Double declared for key w.
    String number = DOC.replace("1e3", "x");
    assertThrows(ReadException.class, () -> new GraphmlWriter().read(new StringReader(number), new GraphView()));
  }
}
