package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import java.awt.event.ActionEvent;
import org.junit.jupiter.api.Test;

class ItemSelectActionTest {
  private final GraphView g = new GraphView();
  private final Node a = g.createSizedNode(50, 50, 30, 30, "a");
  private final Node b = g.createSizedNode(250, 50, 30, 30, "b");
  private final Edge e = g.createDefaultEdge(a, b);
  private final EdgeRealizer er = g.getEdgeRealizer(e);
  private final Port port = new Port(0, 0);
  private final ItemSelectAction action = new ItemSelectAction();

  {
    er.appendBend(150, 50);
    er.setLabelText("e");
    g.getNodeRealizer(b).addPort(port);
  }

  /** Selected kinds as bits: node a, edge, bend, node label of b, edge label, port. */
  private String selection() {
    return "" + (g.isNodeSelected(a) ? 1 : 0) + (g.isEdgeSelected(e) ? 1 : 0) + (er.getBend(0).isSelected() ? 1 : 0)
        + (g.getNodeRealizer(b).getLabel().isSelected() ? 1 : 0) + (er.getLabel().isSelected() ? 1 : 0) + (port.isSelected() ? 1 : 0);
  }

  @Test
  void selectsEveryItemOfTheKindsFound() {
    LabelEditor canvas = new LabelEditor(g);
    action.actionPerformed(new ActionEvent(canvas, 0, null));
    assertEquals("101000", selection());
    // any label widens to both label kinds; edges win over everything else
    g.clearSelection();
    g.setLabelSelected(g.getNodeRealizer(a).getLabel(), true);
    action.perform(canvas);
    assertEquals("000110", selection());
    g.setSelected(a, true);
    g.setSelected(e, true);
    action.perform(canvas);
    assertEquals("010000", selection());
    g.setSelected(e, false);
    port.setSelected(true);
    action.perform(canvas);
    assertEquals("000001", selection());
    // toggle mode combines the kinds found
    action.setToggleMode(true);
    g.setSelected(e, true);
    action.perform(canvas);
    assertEquals("010001", selection());
    action.setAllowedMask(-1);
    assertEquals(ItemSelectAction.VALID_MASK, action.getAllowedMask());
  }
}
