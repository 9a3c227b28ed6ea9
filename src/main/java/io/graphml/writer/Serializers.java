/*
 * Handles both directions of the rectangle node format. On write, any DefaultNodeRealizer passes
 * canWrite; its x, y, width and height become attributes, and its labels become NodeLabel children
 * holding their text. On read, the static read method rebuilds a realizer from the same attributes
 * and children. It creates a DefaultNodeRealizer for ShapeNode and a TableNodeRealizer for
 * TableNode, and hands any Columns child to a TableNodeHandler.
 */
package io.graphml.writer;

import app.graph.DefaultNodeRealizer;
import app.graph.GraphView;
import app.graph.NodeLabelItem;
import app.graph.NodeRealizer;
import app.graph.table.BendHolder;
import app.graph.table.EntryTree;
import app.graph.table.TableNodeRealizer;
import io.graphml.input.ReadContext;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The default node realizer serializer: a DefaultNodeRealizer is written as a ShapeNode element
 * with its box as attributes and one NodeLabel child per label; read turns it back, and reads a
 * table node's TableNode element of the same form.
 */
class Serializers implements RealizerSerializer {
  /**
   * One shared stateless instance; getInstance always returns it.
   */
  private static final Serializers INSTANCE = new Serializers();

  static RealizerSerializer getInstance() {
    return INSTANCE;
  }

  public boolean canWrite(NodeRealizer realizer, WriterContext context) {
    // Subclasses match too, since the test is instanceof.
    return realizer instanceof DefaultNodeRealizer;
  }

  public String getLocalName() {
    return "ShapeNode";
  }

  public String getTypeName() {
    return "rectangle";
  }

  public String getNamespace() {
    return GraphmlWriter.Y_NS;
  }

  public void writeContent(NodeRealizer realizer, XmlWriter writer, WriterContext context) {
    // Labels are written in index order, so read adds them back in the same order; only their text
    // is kept.
    for (int i = 0; i < realizer.labelCount(); i++) {
      writer.writeElement("NodeLabel", realizer.getLabel(i).getText());
    }
  }

  public void writeAttributes(NodeRealizer realizer, XmlWriter writer, WriterContext context) {
    writer.writeAttribute("x", realizer.getX());
    writer.writeAttribute("y", realizer.getY());
    writer.writeAttribute("width", realizer.getWidth());
    writer.writeAttribute("height", realizer.getHeight());
  }

  /**
   * The realizer written as the element, or null for an element of another name. A TableNode
   * starts as a copy of the graph's default realizer when that is a table, and its Columns child
   * sets the widths of the columns.
   */
  static NodeRealizer read(Element element, ReadContext context) {
    NodeRealizer realizer;
    if ("ShapeNode".equals(element.getLocalName())) {
      realizer = new DefaultNodeRealizer();
    } else if ("TableNode".equals(element.getLocalName())) {
      Object template = context.getGraph() instanceof GraphView ? ((GraphView) context.getGraph()).getDefaultNodeRealizer() : null;
      // Copying the template keeps the graph's default table settings; without a table default, a
      // new realizer over an empty EntryTree is used.
      realizer = template instanceof TableNodeRealizer ? ((TableNodeRealizer) template).createCopy() : new TableNodeRealizer(new EntryTree());
    } else {
      return null;
    }
    // A non-numeric attribute value ends the read with a NumberFormatException from
    // Double.parseDouble.
    realizer.setSize(Double.parseDouble(element.getAttribute("width")), Double.parseDouble(element.getAttribute("height")));
    realizer.setLocation(Double.parseDouble(element.getAttribute("x")), Double.parseDouble(element.getAttribute("y")));
    // Children with other names, text nodes included, are skipped.
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if ("NodeLabel".equals(child.getLocalName())) {
        realizer.addLabel(new NodeLabelItem(child.getTextContent()));
      } else if ("Columns".equals(child.getLocalName()) && realizer instanceof BendHolder) {
        new TableNodeHandler().handleColumns(((BendHolder) realizer).getEntryTree(), (Element) child, context);
      }
    }
    return realizer;
  }
}
