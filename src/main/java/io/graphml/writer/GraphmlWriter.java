/*
 * Writes a GraphView as GraphML and reads GraphML back into a Graph. write builds a fresh
 * serializer registry and collects the whole document in an XmlWriter, emitting it only at the
 * end. Realizers, label models, label parameters and data values are offered to the object writers
 * through WriterContext.write. read parses a namespace-aware DOM and keeps only the elements the
 * element listener claims. It reads keys, then nested graphs depth first, and creates edges last
 * through the node creator once every node id is known. The inner Reading class holds the read
 * state and also serves as the ReadContext.
 */
package io.graphml.writer;

import a.A.A.n.ValueHandler;
import a.A.A.n.ValueReadEvent;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.ItemMap;
import app.base.Node;
import app.graph.EdgeLabelItem;
import app.graph.EdgeRealizer;
import app.graph.GraphView;
import app.graph.hierarchy.HierarchyManager;
import io.graphml.EdgeAttachment;
import io.graphml.Priority;
import io.graphml.input.Attribute;
import io.graphml.input.CreationProperties;
import io.graphml.input.NodeCreator;
import io.graphml.input.Processor;
import io.graphml.input.ReadContext;
import io.graphml.input.ReadEvent;
import io.graphml.input.ReadException;
import io.graphml.output.ObjectWriter;
import io.graphml.output.Registrar;
import io.graphml.output.SerializerProvider;
import io.graphml.output.SerializerRegistry;
import io.graphml.output.WriteException;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * GraphML input and output of a graph; owns the registrars, object writers, element listener and
 * data handlers. Writing produces graphml, key, graph, node, edge and data elements: node
 * realizers, edge realizer types, edge label models and parameters and the values of the added
 * data keys go through the object writers in priority order, and group and folder nodes hold
 * their children in a nested graph. Reading builds the graph back through the node creator,
 * processing only the elements the element listener claims.
 */
public class GraphmlWriter implements SerializerProvider {
  public static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";
  static final String Y_NS = "http://www.yworks.com/xml/graphml";
  /**
   * Prefix of the creation property names that carry a node's folder and group flags while it is
   * read.
   */
  private static final String KEYS = "y.io.graphml.input.CreationPropertyKeys.";

  private final List<Registrar> registrars = new ArrayList<>();
  /**
   * List order is ask order within HANDLER priority: the two label model writers first, then those
   * from addObjectWriter.
   */
  private final List<ObjectWriter> writers = new ArrayList<>();
  private final Processor elementListener = new ElementListener(this);
  private final List<DataHandler> dataHandlers = new ArrayList<>();
  private final List<ValueHandler> valueHandlers = new ArrayList<>();
  /**
   * Each entry is {name, forElement, typeName}, and its index i gives the key id "k" + i in the
   * written document.
   */
  private final List<String[]> dataKeys = new ArrayList<>();
  /**
   * Backs lookup, and through it every ReadContext.get call except the one for CreationProperties.
   */
  private final Map<Class, Object> services = new HashMap<>();
  /**
   * Used when data text is parsed; the type whose name equals the key's attr.type parses the
   * value.
   */
  private final DataType[] dataTypes = {new DoubleDataType(), new LongDataType()};
  private final NodeCreator nodeCreator = new GraphmlNodeCreator();

  public GraphmlWriter() {
    // Registrars run after the writers in createRegistry, so anything they register at HANDLER
    // priority is asked after the built-in writers.
    registrars.add(new SerializerRegistrar(this));
    registrars.add(new ResourceKeyRegistrar(this));
    writers.add(new SmartEdgeLabelModelWriter());
    writers.add(new RotatedDiscreteEdgeLabelModelWriter());
  }

  /** Adds an object writer at handler priority, after those added before. */
  public void addObjectWriter(ObjectWriter writer) {
    writers.add(writer);
  }

  public void addDataHandler(DataHandler handler) {
    dataHandlers.add(handler);
  }

  /** Adds a handler that reads the text values of data elements, before their key's type. */
  public void addValueHandler(ValueHandler handler) {
    valueHandlers.add(handler);
  }

  /**
   * Declares a data key: the values of the graph's data provider of that name are written for
   * each node or edge (forElement "node" or "edge"); typeName "Double", "Int64" or null.
   */
  public void addDataKey(String name, String forElement, String typeName) {
    dataKeys.add(new String[] {name, forElement, typeName});
  }

  /** Makes a service known under its type, e.g. ResourceKey.class to write resource keys. */
  public void setLookup(Class type, Object service) {
    services.put(type, service);
  }

  /**
   * Returns null for any type never passed to setLookup.
   */
  public Object lookup(Class type) {
    return services.get(type);
  }

  private SerializerRegistry createRegistry() throws WriteException {
    // A new registry is built for every write and read, so writers and registrars added later take
    // effect on the next call. RealizerWriter is registered first and is therefore asked before
    // every other handler.
    SerializerRegistry registry = new SerializerRegistry(this);
    registry.register(new RealizerWriter(this), Priority.HANDLER);
    for (ObjectWriter writer : writers) {
      registry.register(writer, Priority.HANDLER);
    }
    for (Registrar registrar : registrars) {
      registrar.register(registry);
    }
    return registry;
  }

  public void write(GraphView graph, Writer out) throws WriteException {
    WriterContext context = new WriterContext(new XmlWriter(), createRegistry());
    XmlWriter xml = context.getXmlWriter();
    // The first element makes the GraphML namespace the default, unprefixed one.
    xml.writeStart("graphml", GRAPHML_NS);
    // writeKey leaves each key open for extra attributes, so every call is closed by a writeEnd.
    // The graphics types of d0 and d1 are what read's graphics lookup matches when it looks for
    // realizer data.
    writeKey(xml, "d0", "node", "yfiles.type", "nodegraphics");
    xml.writeEnd();
    writeKey(xml, "d1", "edge", "yfiles.type", "edgegraphics");
    xml.writeEnd();
    // Data keys get ids by position. For example, the first addDataKey("weight", "edge", "Double")
    // becomes key k0 for edges, with attr.name weight and attr.type Double.
    for (int i = 0; i < dataKeys.size(); i++) {
      String[] key = dataKeys.get(i);
      writeKey(xml, "k" + i, key[1], "attr.name", key[0]);
      if (key[2] != null) {
        xml.writeAttribute("attr.type", key[2]);
      }
      xml.writeEnd();
    }
    // When forGraph gives no hierarchy, writeGraph writes every node without nesting.
    writeGraph(context, graph, HierarchyManager.forGraph(graph), null, "G");
    xml.writeEnd();
    // Nothing reaches out before this call, so a WriteException raised earlier leaves the writer
    // untouched.
    xml.writeTo(out);
  }

  /** Opens a key element with its id, its element kind and one more attribute. */
  private static void writeKey(XmlWriter xml, String id, String forElement, String name, String value) {
    xml.writeStart("key", GRAPHML_NS);
    xml.writeAttribute("id", id);
    xml.writeAttribute("for", forElement);
    xml.writeAttribute(name, value);
  }

  private void writeGraph(WriterContext context, GraphView graph, HierarchyManager hierarchy, Node parent, String id) throws WriteException {
    XmlWriter xml = context.getXmlWriter();
    xml.writeStart("graph", GRAPHML_NS);
    xml.writeAttribute("id", id);
    xml.writeAttribute("edgedefault", "directed");
    // With a hierarchy, only parent's children are written here and the rest go into nested
    // graphs. Without one, every node of the graph is written here.
    for (Node node : hierarchy == null ? Arrays.asList(graph.getNodeArray()) : hierarchy.getChildren(parent)) {
      xml.writeStart("node", GRAPHML_NS);
      // Node ids are "n" plus the node index, the same form the edge source and target attributes
      // use below.
      xml.writeAttribute("id", "n" + node.index());
      // A node that is both a folder and a group is written as a folder.
      if (hierarchy != null && (hierarchy.isFolderNode(node) || hierarchy.isGroupNode(node))) {
        xml.writeAttribute("yfiles.foldertype", hierarchy.isFolderNode(node) ? "folder" : "group");
      }
      xml.writeStart("data", GRAPHML_NS);
      xml.writeAttribute("key", "d0");
      // The realizer goes inside data d0; if no object writer handles it, the data element stays
      // empty.
      context.write(graph.getNodeRealizer(node));
      xml.writeEnd();
      writeData(context, graph, node, "node");
      // The nested graph comes after the node's data and gets the id "n" + index + ":", so n3: for
      // node 3.
      if (hierarchy != null && !hierarchy.getChildren(node).isEmpty()) {
        writeGraph(context, graph, hierarchy, node, "n" + node.index() + ":");
      }
      xml.writeEnd();
    }
    // In nested graphs, parent == null ends this loop at once, so every edge, including those
    // between nested nodes, is written only in the top graph.
    for (EdgeCursor edges = graph.edges(); parent == null && edges.ok(); edges.next()) {
      Edge edge = edges.edge();
      xml.writeStart("edge", GRAPHML_NS);
      xml.writeAttribute("id", "e" + edge.index());
      xml.writeAttribute("source", "n" + edge.source().index());
      xml.writeAttribute("target", "n" + edge.target().index());
      xml.writeStart("data", GRAPHML_NS);
      xml.writeAttribute("key", "d1");
      EdgeRealizer realizer = graph.getEdgeRealizer(edge);
      context.write(realizer);
      // Each label becomes an EdgeLabel element in Y_NS inside d1, and its model and parameter are
      // each offered to the object writers. The result of context.write is ignored here, so
      // unhandled values get no text fallback.
      for (int i = 0; i < realizer.labelCount(); i++) {
        EdgeLabelItem label = realizer.getLabel(i);
        xml.writeStart("EdgeLabel", Y_NS);
        xml.writeAttribute("text", label.getText());
        context.write(label.getModel());
        context.write(label.getValue());
        xml.writeEnd();
      }
      xml.writeEnd();
      writeData(context, graph, edge, "edge");
      xml.writeEnd();
    }
    xml.writeEnd();
  }

  /** Writes the item's values of the data keys; a value no writer handles is written as text. */
  private void writeData(WriterContext context, GraphView graph, Object item, String forElement) throws WriteException {
    XmlWriter xml = context.getXmlWriter();
    for (int i = 0; i < dataKeys.size(); i++) {
      DataProvider values = graph.getDataProvider(dataKeys.get(i)[0]);
      // No data element is written when the graph has no provider of that name, the key is for the
      // other element kind, or the provider returns null.
      Object value = values == null || !dataKeys.get(i)[1].equals(forElement) ? null : values.get(item);
      if (value != null) {
        xml.writeStart("data", GRAPHML_NS);
        xml.writeAttribute("key", "k" + i);
        // A value no writer handles falls back to its string form, so 2.5 is written as the text
        // 2.5.
        if (!context.write(value)) {
          xml.writeText(String.valueOf(value));
        }
        xml.writeEnd();
      }
    }
  }

  /**
   * Reads the document into the graph. Values of typed data keys are parsed by their data type,
   * element values are resolved by the data handlers; each value is stored in the graph's data
   * provider named by the key, and every data element is handed to the data handlers.
   */
  public void read(Reader in, Graph graph) throws ReadException {
    Element root;
    Reading reading = new Reading(graph);
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // Namespace awareness is needed because ElementMatcher and the checks below use namespace
      // URIs and local names. Secure processing makes the parser enforce its processing limits.
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      root = factory.newDocumentBuilder().parse(new InputSource(in)).getDocumentElement();
      // The type infos come from the same registry that writing uses, in priority order; readEdge
      // matches edge graphics elements against them.
      for (Object serializer : createRegistry().getSerializers()) {
        if (serializer instanceof TypeInfo) {
          reading.types.add((TypeInfo) serializer);
        }
      }
    } catch (ParserConfigurationException | SAXException | IOException | WriteException e) {
      throw new ReadException("cannot read the document", e);
    }
    // Keys are recorded as they are met, so a key applies only to graphs that come after it in the
    // document. Unclaimed children are ignored.
    for (Element child : reading.claimed(root)) {
      if ("key".equals(child.getLocalName())) {
        reading.keys.put(child.getAttribute("id"), child);
      } else if ("graph".equals(child.getLocalName())) {
        reading.readGraph(child, List.of());
      }
    }
    // Edges from all graphs, nested ones included, are created last, when every node id is in
    // nodes, so an edge may name a node that appears later in the document.
    for (Element edge : reading.edges) {
      reading.readEdge(edge);
    }
  }

  private static Element firstElement(Element parent) {
    // Skips text and comment nodes, and returns null when the parent holds no element.
    for (org.w3c.dom.Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        return (Element) child;
      }
    }
    return null;
  }

  /** State of one read; the read context of the item being created. */
  private class Reading implements ReadContext {
    final Graph graph;
    /**
     * Key elements by id, filled from the root's children before and between graphs.
     */
    final Map<String, Element> keys = new HashMap<>();
    /**
     * Created nodes by id; a repeated id replaces the earlier node for edge lookup.
     */
    final Map<String, Node> nodes = new HashMap<>();
    /**
     * Port attachments keyed by node id, a slash and the port name, such as n0/p1; a repeated name
     * replaces the earlier attachment.
     */
    final Map<String, EdgeAttachment> ports = new HashMap<>();
    final List<Element> edges = new ArrayList<>();
    final List<TypeInfo> types = new ArrayList<>();
    /**
     * Both fields are replaced by begin for each node, port and edge, so they always describe the
     * item currently being created.
     */
    List<Object> path;
    CreationProperties properties;

    Reading(Graph graph) {
      this.graph = graph;
    }

    public Graph getGraph() {
      return graph;
    }

    public Object get(Class type) {
      // CreationProperties returns the current item's hints; any other type goes to the services
      // registered with setLookup.
      return type == CreationProperties.class ? properties : lookup(type);
    }

    public Collection getPath() {
      return path;
    }

    private void begin(Element element, List<Node> parents) {
      // A new path and fresh properties for each item keep one item's hints from leaking into the
      // next. For example, a port of node B inside group A has the path graph, B, A, port element.
      path = new ArrayList<>();
      path.add(graph);
      path.addAll(parents);
      path.add(element);
      properties = new CreationProperties();
    }

    /** The child elements the element listener claims. */
    List<Element> claimed(Element parent) {
      List<Element> result = new ArrayList<>();
      for (org.w3c.dom.Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof Element) {
          ReadEvent event = new ReadEvent((Element) child);
          // Each child gets its own event, and a child that is not claimed is dropped together
          // with its whole subtree.
          elementListener.process(event);
          if (event.isHandled()) {
            result.add((Element) child);
          }
        }
      }
      return result;
    }

    /** Reads the nodes; edges are kept until all nodes exist. Parents: innermost first. */
    void readGraph(Element element, List<Node> parents) throws ReadException {
      // Nodes are created in document order as they are met. Edges are only collected, from every
      // nesting level into the same list.
      for (Element child : claimed(element)) {
        if ("node".equals(child.getLocalName())) {
          readNode(child, parents);
        } else if ("edge".equals(child.getLocalName())) {
          edges.add(child);
        }
      }
    }

    private void readNode(Element element, List<Node> parents) throws ReadException {
      List<Element> content = claimed(element);
      begin(element, parents);
      String folderType = element.getAttribute("yfiles.foldertype");
      // Both flags are always stored as Booleans so hasFlag can test them; a missing foldertype
      // attribute makes both false.
      properties.put(KEYS + "IS_FOLDER_NODE", "folder".equals(folderType));
      properties.put(KEYS + "IS_GROUP_NODE", "group".equals(folderType));
      Element graphics = graphics(content, "nodegraphics");
      // The hint is the realizer read from the first element of the node's graphics data, or null
      // when there is none; createNode reads it through the CreationProperties.
      properties.put(PropertyNodeCreator.REALIZER, graphics == null ? null : Serializers.read(graphics, this));
      Node node = nodeCreator.createNode(this);
      String id = element.getAttribute("id");
      nodes.put(id, node);
      // Parents for content inside this node: the node itself first, then its own parents,
      // innermost first.
      List<Node> inner = new ArrayList<>();
      inner.add(node);
      inner.addAll(parents);
      for (Element child : content) {
        if ("port".equals(child.getLocalName())) {
          // begin runs again here, so the port's context has the node on its path and gets fresh
          // properties of its own.
          begin(child, inner);
          ports.put(id + "/" + child.getAttribute("name"), nodeCreator.createChild(this, node));
        } else if ("data".equals(child.getLocalName())) {
          // readData skips graphics data, which was already used for the realizer above.
          readData(node, child);
        } else if ("graph".equals(child.getLocalName())) {
          readGraph(child, inner);
        }
      }
    }

    void readEdge(Element element) throws ReadException {
      String source = element.getAttribute("source");
      String target = element.getAttribute("target");
      // Both ends are checked before anything is created, so an unknown id stops the read before
      // any edge is made.
      if (!nodes.containsKey(source) || !nodes.containsKey(target)) {
        throw new ReadException("edge " + element.getAttribute("id") + " has an unknown end node", null);
      }
      List<Element> content = claimed(element);
      // Edges get no parents, so their path is only the graph and the edge element, whichever
      // graph they were declared in.
      begin(element, List.of());
      Element graphics = graphics(content, "edgegraphics");
      // The realizer type is matched on the local name and namespace of the graphics element. The
      // loop does not stop at a match, so the last matching type wins; with no match, no realizer
      // hint is set.
      for (TypeInfo type : types) {
        if (graphics != null && type.getTypeName().equals(graphics.getLocalName()) && type.getNamespace().equals(graphics.getNamespaceURI())) {
          try {
            // The realizer class needs a no-argument constructor; any reflection failure becomes a
            // ReadException naming the type.
            properties.put(PropertyNodeCreator.REALIZER, type.getRealizerClass().getDeclaredConstructor().newInstance());
          } catch (ReflectiveOperationException e) {
            throw new ReadException("cannot create a " + type.getTypeName(), e);
          }
        }
      }
      // An end with no port of that name under its node gets a null attachment.
      Edge edge = nodeCreator.createEdge(this, nodes.get(source), ports.get(source + "/" + element.getAttribute("sourceport")),
          nodes.get(target), ports.get(target + "/" + element.getAttribute("targetport")));
      for (Element child : content) {
        if ("data".equals(child.getLocalName())) {
          readData(edge, child);
        }
      }
    }

    /** The first element inside the data child whose key has the given graphics type. */
    private Element graphics(List<Element> content, String type) {
      // Only the first data element whose key has this graphics type counts. If that element holds
      // no child element, null is returned without trying later ones.
      for (Element child : content) {
        Element key = keys.get(child.getAttribute("key"));
        if ("data".equals(child.getLocalName()) && key != null && type.equals(key.getAttribute("yfiles.type"))) {
          return firstElement(child);
        }
      }
      return null;
    }

    private void readData(Object item, Element data) throws ReadException {
      Element key = keys.get(data.getAttribute("key"));
      // Graphics data is left to graphics(), so nothing below runs for it, not even the data
      // handlers' handle.
      if (key != null && key.hasAttribute("yfiles.type")) {
        return;
      }
      // The plain text is the default value, kept when no handler produces one.
      Object value = data.getTextContent();
      Element child = firstElement(data);
      if (child != null) {
        value = null;
        // Handlers are tried in order, and the conditional stops calling them once one returns
        // non-null.
        for (DataHandler handler : dataHandlers) {
          value = value != null ? value : handler.resolve(child.getLocalName(), new Attribute(child), Object.class, this);
        }
      } else {
        // Without a child element, the value handlers see the data's first child node and stop
        // once one handles the event; if none does, the text is kept.
        ValueReadEvent event = new ValueReadEvent(data.getFirstChild(), this);
        for (ValueHandler handler : valueHandlers) {
          if (!event.isHandled()) {
            handler.read(event);
          }
        }
        value = event.isHandled() ? event.getResult() : value;
      }
      // Only string values of a known key are parsed; element values and non-string handler
      // results pass through unchanged. For example, the text " 42 " is trimmed to 42 before
      // parse, and unparsable text becomes a ReadException naming the type.
      if (child == null && key != null && value instanceof String) {
        for (DataType type : dataTypes) {
          if (type.typeName.equals(key.getAttribute("attr.type"))) {
            try {
              value = type.parse(((String) value).trim());
            } catch (NumberFormatException e) {
              throw new ReadException("not a " + type.typeName + " value: " + value, e);
            }
          }
        }
      }
      // Every data handler sees every non-graphics data element, whether or not its key is known
      // and whatever its value.
      for (DataHandler handler : dataHandlers) {
        handler.handle(data.getAttribute("key"), data);
      }
      // A value without a known key, or a null value, is not stored.
      if (key != null && value != null) {
        DataProvider provider = graph.getDataProvider(key.getAttribute("attr.name"));
        // When the graph's provider of that name is missing or not an ItemMap, a new ItemMap is
        // registered under attr.name and receives the value.
        if (!(provider instanceof ItemMap)) {
          provider = new ItemMap();
          graph.addDataProvider(key.getAttribute("attr.name"), provider);
        }
        ((ItemMap) provider).set(item, value);
      }
    }
  }
}
