package app.example;

import app.base.Edge;
import app.base.Node;
import app.graph.ActionSupport;
import app.graph.EdgeRealizerState;
import app.graph.GraphView;
import app.graph.LabelEditor;
import app.graph.ZoomPanel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Example: a window with a canvas showing a small graph in the edit mode, and a zoom panel.
 */
public final class GraphEditorExample {
  private GraphEditorExample() {
  }

  public static void main(String[] args) {
    SwingUtilities.invokeLater(GraphEditorExample::show);
  }

  /** A small graph: four labelled nodes, edges between them, one edge with bends. */
  static GraphView createGraph() {
    GraphView graph = new GraphView();
    graph.getDefaultEdgeRealizer().setTargetState(EdgeRealizerState.STANDARD);
    Node a = graph.createSizedNode(60, 60, 80, 30, "Start");
    Node b = graph.createSizedNode(260, 60, 80, 30, "Check");
    Node c = graph.createSizedNode(260, 220, 80, 30, "Done");
    Node d = graph.createSizedNode(60, 220, 80, 30, "Retry");
    graph.createDefaultEdge(a, b);
    graph.createDefaultEdge(b, c);
    graph.setEdgeText(graph.createDefaultEdge(b, d), "no");
    Edge back = graph.createDefaultEdge(d, a);
    graph.getEdgeRealizer(back).appendBend(0, 220);
    graph.getEdgeRealizer(back).appendBend(0, 60);
    return graph;
  }

  private static void show() {
    LabelEditor canvas = new LabelEditor(createGraph());
    canvas.setPreferredSize(new Dimension(480, 360));
    canvas.setViewPoint(-40, -20);
    ActionSupport actions = new ActionSupport(canvas);
    canvas.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"), "delete");
    canvas.getActionMap().put("delete", actions.createDeleteAction());
    JFrame frame = new JFrame("Graph editor example");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.add(canvas, BorderLayout.CENTER);
    frame.add(new ZoomPanel(canvas), BorderLayout.EAST);
    frame.pack();
    frame.setVisible(true);
  }
}
