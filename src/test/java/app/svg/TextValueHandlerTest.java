/*
 * Round-trips a node's SVG text through GraphmlWriter, with TextValueHandler as both object writer
 * and value handler. It then checks that the handler declines an empty read event and an integer
 * value.
 */
package app.svg;

import static org.junit.jupiter.api.Assertions.*;

import a.A.A.n.ValueReadEvent;
import app.base.ItemMap;
import app.base.Node;
import app.graph.GraphView;
import app.svg.model.SvgContent;
import io.graphml.output.SerializerRegistry;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;
import io.graphml.writer.GraphmlWriter;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class TextValueHandlerTest {
  @Test
  void svgTextRoundTripsThroughGraphml() throws Exception {
    GraphView graph = new GraphView();
    Node node = graph.createDefaultNode();
    ItemMap values = new ItemMap();
    // The value uses a CRLF line break on purpose, to see how line endings survive the round trip.
    values.set(node, "<svg>\r\n</svg>");
    graph.addDataProvider("svg", values);
    GraphmlWriter writer = new GraphmlWriter();
    writer.addObjectWriter(new TextValueHandler());
    writer.addValueHandler(new TextValueHandler());
    writer.addDataKey("svg", "node", null);
    StringWriter out = new StringWriter();
    writer.write(graph, out);
    GraphView read = new GraphView();
    writer.read(new StringReader(out.toString()), read);
    SvgContent content = (SvgContent) read.getDataProvider("svg").get(read.firstNode());
    // XML parsing turns the CRLF into a single LF, so the text read back differs from the stored
    // value.
    assertEquals("<svg>\n</svg>", content.getContent());

    SerializerRegistry registry = new SerializerRegistry(null);
    registry.register(new TextValueHandler(), io.graphml.Priority.HANDLER);
    WriterContext context = new WriterContext(new XmlWriter(), registry);
    ValueReadEvent element = new ValueReadEvent(null, null);
    new TextValueHandler().read(element);
    assertFalse(element.isHandled());
    // With only this handler registered, the Integer 1 finds no writer, so write returns false.
    assertFalse(context.write(1));
  }
}
