/*
 * One overload per element kind; each receives the graph and a cursor over the elements concerned.
 */
package app.graph;

import app.base.EdgeCursor;
import app.base.NodeCursor;

/**
 * Undo hook: records the current realizers of nodes or edges before they change.
 */
public interface RealizerBackup {
  void backupRealizers(GraphView graph, EdgeCursor edges);

  void backupRealizers(GraphView graph, NodeCursor nodes);
}
