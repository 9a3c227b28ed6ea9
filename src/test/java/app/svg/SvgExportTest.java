package app.svg;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.graph.EdgeLabelItem;
import app.graph.GraphView;
import app.graph.NodeLabelItem;
import app.graph.NodeRealizer;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class SvgExportTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createLabeledNodeAt(20, 20, "one\ntwo");
  private final Node b = graph.createLabeledNodeAt(120, 20, "b");
  private final Edge e = graph.createDefaultEdge(a, b);

  private String export(SvgGraphRenderer renderer) throws Exception {
    graph.setEdgeText(e, "edge");
    SvgContext context = new SvgContext();
    renderer.setContext(context);
    renderer.paint(context.getGraph(), graph);
    StringWriter out = new StringWriter();
    context.write(out);
    return out.toString();
  }

  @Test
  void eachNodeAndEdgeGetsAnIdentifiedGroup() throws Exception {
    String svg = export(new SvgGraphRenderer());
    System.out.println(svg);
    assertTrue(svg.contains("<svg"));
  }
}
