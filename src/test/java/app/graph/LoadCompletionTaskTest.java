/*
 * LoadCompletionTask finishes a load event. A graph payload is copied into the target graph,
 * clearing the old selection, while a Reference payload leaves the graph as it is. In both cases
 * the listener receives the graph and the follow-up task runs. A payload of the wrong type sends
 * the ClassCastException to the error sink, and the follow-up still runs.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Node;
import app.graph.selection.SelectionHandler;
import app.io.LoadEvent;
import app.reference.Reference;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LoadCompletionTaskTest {
  private final GraphView graph = new GraphView();
  private final Node a = graph.createNodeAt(15, 15);
  private final LabelEditor canvas = new LabelEditor(graph);
  private final List<Object> log = new ArrayList<>();

  private void load(Object data) {
    // log::add serves as both the listener and the error sink, and the follow-up logs "done", so
    // one list records the order of all three.
    new LoadCompletionTask(new GraphLoader(), canvas, graph, log::add, false, log::add, () -> log.add("done"))
        .run(new LoadEvent("file", data));
  }

  @Test
  void copiesLoadedGraphOrKeepsReferenceThenTellsListenerAndRunsFollowUp() {
    canvas.putClientProperty(SelectionHandler.class, new SelectionHandler());
    graph.setSelected(a, true);
    GraphView loaded = new GraphView();
    loaded.createDefaultEdge(loaded.createNodeAt(5, 5), loaded.createNodeAt(50, 5));
    load(loaded);
    assertFalse(graph.isNodeSelected(a));
    // The existing node plus the two loaded ones make three.
    assertEquals(3, graph.getNodeCount());
    assertEquals(1, graph.getEdgeCount());
    load(new Reference() { });
    assertEquals(3, graph.getNodeCount());
    assertEquals(List.of(graph, "done", graph, "done"), log);
    log.clear();
    load("not a graph");
    // A string payload sends a ClassCastException to the sink before "done" is logged.
    assertInstanceOf(ClassCastException.class, log.get(0));
    assertEquals("done", log.get(1));
  }
}
