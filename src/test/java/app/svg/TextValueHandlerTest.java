package app.svg;

import static org.junit.jupiter.api.Assertions.*;

import a.A.A.n.c;
import app.svg.model.SvgContent;
import io.graphml.Priority;
import io.graphml.output.SerializerRegistry;
import io.graphml.output.WriterContext;
import io.graphml.output.XmlWriter;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class TextValueHandlerTest {
  @Test
  void svgTextRoundTrips() throws Exception {
    TextValueHandler handler = new TextValueHandler();
    SerializerRegistry registry = new SerializerRegistry(null);
    registry.register(handler, Priority.HANDLER);
    XmlWriter xml = new XmlWriter();
    WriterContext context = new WriterContext(xml, registry);
    xml.writeStart("data", "urn:t");
    assertTrue(context.write("<svg>\r\n</svg>"));
    assertFalse(context.write(1));
    xml.writeEnd();
    StringWriter out = new StringWriter();
    xml.writeTo(out);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Element data = factory.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString()))).getDocumentElement();
    c event = new c(data.getFirstChild(), null);
    handler.a(event);
    assertEquals("<svg>\n</svg>", ((SvgContent) event.getResult()).getContent());
    c element = new c(data, null);
    handler.a(element);
    assertFalse(element.isHandled());
  }
}
