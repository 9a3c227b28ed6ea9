package app.graph;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Swing canvas that shows a GraphView and edits its labels in place.
 */
public class LabelEditor extends JComponent implements ViewHost {
  private final GraphView graph;
  private LabelItem editedLabel;
  private JTextField editor;
  private final ArrayList<NodeRealizer> items = new ArrayList<>();

  public LabelEditor(GraphView graph) {
    this.graph = graph;
    graph.addLabel(this);
  }

  public GraphView getGraph() {
    return graph;
  }

  public void refresh() {
    repaint();
  }

  public void setViewBounds(double x, double y, double width, double height) {
    repaint((int) Math.floor(x), (int) Math.floor(y), (int) Math.ceil(width) + 1, (int) Math.ceil(height) + 1);
  }

  public Frame getFrame() {
    return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Opens a text field over the label, holding its text.
   */
  public void startEdit(LabelItem label) {
    finishEdit();
    editedLabel = label;
    editor = new JTextField(label.getText());
    editor.setBounds(label.getBoundingBox().getBounds());
    editor.addActionListener(e -> finishEdit());
    add(editor);
  }

  public boolean isEditing() {
    return editedLabel != null;
  }

  /**
   * Ends a running edit: the label takes the text of the field and the field is removed.
   */
  public void finishEdit() {
    if (editedLabel != null) {
      editedLabel.setText(editor.getText());
      remove(editor);
      editedLabel = null;
      editor = null;
      refresh();
    }
  }

  /** Adds an extra drawable shown above the graph. */
  public void addItem(NodeRealizer item) {
    items.add(item);
    refresh();
  }

  public void removeItem(NodeRealizer item) {
    items.remove(item);
    refresh();
  }

  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    for (app.base.EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
      graph.getEdgeRealizer(edges.edge()).paint(g2);
    }
    for (app.base.NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      graph.getNodeRealizer(nodes.node()).paint(g2);
    }
    for (NodeRealizer item : items) {
      item.paint(g2);
    }
  }
}
