package app.graph;

import java.awt.Rectangle;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;

class RouteSearch extends EdgeTransition
{
	RouteSearch(GraphContext context, LabelEditor graphView, EdgeLayout network, ItemListener callback, long searchLimit, MoveListener options, LabelEditor host)
	{
		this(context, graphView, EdgeLayout.getStartNode(network), EdgeLayout.getEndNode(network), EdgeLayout.getStartPosition(network), EdgeLayout.getEndPosition(network), network, callback, searchLimit, options, host);
	}

 RouteSearch(GraphContext context, LabelEditor graphView, Node startNode, Node endNode, Point startCoords, Point endCoords, Edge network, ItemListener callback, long searchLimit, MoveListener options, LabelEditor host)
	{
		super(context, graphView, startNode, endNode, startCoords, endCoords, network, callback, searchLimit, options, host);
	}

	/**
	 * The search space is the shape's bounds grown by 10 on each side. For example, 100x50 at
	 * (0,0) becomes 120x70 at (-10,-10). The snapshot node is attached, shown and reported before
	 * the inherited start runs.
	 */
	public void start()
	{
		// grow changes this copy, not the Rectangle that getBounds returned.
		Rectangle bounds = new Rectangle(shape.getBounds());
		// leave a margin around the shape
		bounds.grow(10, 10);
		Snapshot searchSpace = GraphUtil.createSnapshot(shape, bounds, graph);
		snapshotNode = new SnapshotNode(searchSpace);
		attach(snapshotNode);
		view.addItem(snapshotNode);
		if (listener != null) {
			listener.moveStarted(snapshotNode);
		}
		super.start();
	}
}
