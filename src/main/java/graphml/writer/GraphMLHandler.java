/*
 * Root handler: registers a NodeHandler for node elements and asks it to create a node whenever
 * such an element ends; getNode looks nodes up in the shared id map.
 */
package graphml.writer;

import app.base.Node;
import app.graph.GraphView;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler of a file's document element, a graph: each finished node element becomes a node of
 * the graph, found again by its id (or name).
 */
public class GraphMLHandler extends BaseHandler {
  private final Map idMap = new HashMap();
  private final NodeHandler nodeHandler;

  public GraphMLHandler(GraphView graph) {
    // The map is passed in, so nodes the handler records are visible to getNode.
    nodeHandler = new NodeHandler(graph, idMap);
    register("node", nodeHandler);
  }

  public void onComponentChanged(BaseHandler child) {
    if (child == nodeHandler) {
      nodeHandler.createNode();
    }
  }

  /** The node read with this id or name, or null. */
  public Node getNode(String id) {
    return (Node) idMap.get(id);
  }
}
