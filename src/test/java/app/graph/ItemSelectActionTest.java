/*
 * ItemSelectAction extends the selection to every item of the kinds already selected, and one kind
 * wins when several are present. Without toggle mode a single kind is kept: edges beat nodes, and
 * ports replace whatever else is selected. Toggle mode keeps every kind found. The allowed mask is
 * held within VALID_MASK. A second test applies the same widening to table columns and rows,
 * nested ones included.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Node;
import app.graph.table.BendEntry;
import app.graph.table.EntryTree;
import app.graph.table.Label;
import app.graph.table.TableNodeRealizer;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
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
    // With nothing selected, the expected 101000 shows that nodes and bends are selected.
    action.actionPerformed(new ActionEvent(canvas, 0, null));
    assertEquals("101000", selection());
    // any label widens to both label kinds; edges win over everything else
    g.clearSelection();
    g.setLabelSelected(g.getNodeRealizer(a).getLabel(), true);
    action.perform(canvas);
    // Selecting one node label selects b's node label and the edge label as well, and nothing
    // else.
    assertEquals("000110", selection());
    g.setSelected(a, true);
    g.setSelected(e, true);
    action.perform(canvas);
    // With both a node and an edge selected, only the edge kind remains.
    assertEquals("010000", selection());
    g.setSelected(e, false);
    port.setSelected(true);
    action.perform(canvas);
    // A selected port clears the other kinds and selects ports only.
    assertEquals("000001", selection());
    // toggle mode combines the kinds found
    action.setToggleMode(true);
    g.setSelected(e, true);
    action.perform(canvas);
    // In toggle mode the edge and the port kinds both stay selected.
    assertEquals("010001", selection());
    // -1 has bits outside the valid ones, and the getter reports exactly VALID_MASK.
    action.setAllowedMask(-1);
    assertEquals(ItemSelectAction.VALID_MASK, action.getAllowedMask());
  }

  @Test
  void selectsTableColumnsAndRowsNestedOnesToo() {
    // Columns 0 to 2 sit at the top level and column 3 is nested under column 2; rows[1] wraps
    // nestedRow, which is also rows[2].
    BendEntry[] columns = {new BendEntry(), new BendEntry(), new BendEntry(), new BendEntry()};
    Label nestedRow = new Label();
    Label[] rows = {new Label(), new Label(nestedRow), nestedRow};
    EntryTree tree = new EntryTree(rows[0], rows[1]);
    tree.getBends().addAll(List.of(columns[0], columns[1], columns[2]));
    columns[2].getBends().add(columns[3]);
    g.createNode(new TableNodeRealizer(tree));
    // Gives four column bits followed by three row bits.
    Supplier<String> table = () -> Stream.concat(Stream.of(columns).map(BendEntry::isSelected), Stream.of(rows).map(Label::isSelected))
        .map(on -> on ? "1" : "0").collect(Collectors.joining());
    LabelEditor canvas = new LabelEditor(g);
    action.setAllowedMask(ItemSelectAction.VALID_MASK);
    // a nested row selects every row
    rows[2].setSelected(true);
    action.perform(canvas);
    // A selected nested row selects all three rows and no columns.
    assertEquals("0000111", table.get());
    // a nested column is found too; columns come before rows, which are deselected
    columns[3].setSelected(true);
    action.perform(canvas);
    // Once a nested column is also selected, all four columns are selected and the rows are
    // cleared.
    assertEquals("1111000", table.get());
  }
}
