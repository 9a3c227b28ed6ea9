/*
 * Edge that can carry an EdgeRealizer. It links the realizer back to itself when constructed,
 * copies the realizer when the edge is copied into a GraphView, and notifies it after the edge is
 * unlinked.
 */
package app.graph;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;

class LabeledEdgeView extends Edge
{
  EdgeRealizer view;
  
  protected LabeledEdgeView(
      GraphView graph,
      Node source,
      Edge first,
      Node target,
      Edge second,
      int firstIndex,
      int secondIndex,
      EdgeRealizer edgeView)
  {
    super(graph, source, first, target, second, firstIndex, secondIndex);
    if (edgeView!=null)
    {
      this.view = edgeView;
      // Back-link so the realizer can reach this edge; when no realizer is given, view stays null
      // and nothing is linked.
      edgeView.setEdge(this);
    }
  }

  public GraphView getGraphView()
  {
    return (GraphView)getGraph();
  }

  public Edge createCopy(Graph target,
                         Node source, Node targetNode)
  {
    // Only a GraphView target gets a copied view. Other graphs get a plain edge copy.
    if (target instanceof GraphView)
      return new LabeledEdgeView((GraphView)target, source, null, targetNode, null, Graph.AFTER, Graph.AFTER,
          view != null ? view.createCopy():null);
    else
      return super.createCopy(target, source, targetNode);
  }

  protected void unlink()
  {
    super.unlink();
    if (view != null) view.edgeUnlinked();
  }
}
