/*
 * Offers two ways to apply loaded data. applyDirect copies a loaded GraphView into the target.
 * resolveReference picks out Reference data, which is later set through a ReferenceHolder from
 * createReference. Options holds one flag, which starts false.
 */
package app.graph;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.reference.Reference;
import app.reference.ReferenceHolder;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts loaded data into graphs: a loaded graph is copied in directly; a reference is left to be
 * set once the import has its result.
 */
class GraphLoader {
  private final Options options = new Options();

  ReferenceHolder createReference() {
    return new ReferenceHolder();
  }

  /** The data when it is a reference to content loaded on demand, else null. */
  Reference resolveReference(Object owner, GraphView graph, Object data) {
    return data instanceof Reference ? (Reference) data : null;
  }

  Options getOptions() {
    return options;
  }

  /** Copies the nodes and edges of the loaded graph, with their realizers, into the graph. */
  void applyDirect(GraphView graph, Object data) {
    // data must be a GraphView; anything else fails this cast.
    GraphView loaded = (GraphView) data;
    GraphCopier copier = new GraphCopier();
    // Maps each loaded node to its copy, so edges can be relinked to the copied ends.
    Map<Node, Node> copies = new HashMap<>();
    for (NodeCursor nc = loaded.nodes(); nc.ok(); nc.next()) {
      copies.put(nc.node(), copier.copyNode(graph, nc.node()));
    }
    // Edges come after all nodes, because both end copies must already be in the map.
    for (EdgeCursor ec = loaded.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      copier.copyEdge(graph, copies.get(e.source()), copies.get(e.target()), e);
    }
  }

  /** Loader options. */
  static class Options {
    /** Whether a resolved reference is wrapped before it is set. */
    boolean wrapReferences;

    boolean isWrapReferences() {
      return wrapReferences;
    }
  }
}
