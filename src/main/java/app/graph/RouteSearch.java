package app.graph;

import java.awt.Rectangle;

import app.base.Edge;
import app.base.Node;
import app.geom.Point;

class RouteSearch extends EdgeTransition
{
	RouteSearch(GraphContext context, LabelEditor view, EdgeLayout edge, ItemListener callback, long duration, MoveListener listener, LabelEditor host)
	{
		this(context, view, EdgeLayout.getStartNode(edge), EdgeLayout.getEndNode(edge), EdgeLayout.getStartPosition(edge), EdgeLayout.getEndPosition(edge), edge, callback, duration, listener, host);
	}

 RouteSearch(GraphContext context, LabelEditor view, Node startNode, Node endNode, Point startPosition, Point endPosition, Edge edge, ItemListener callback, long duration, MoveListener listener, LabelEditor host)
	{
		super(context, view, startNode, endNode, startPosition, endPosition, edge, callback, duration, listener, host);
	}

	/**
	 * The snapshot covers the shape's bounds grown by 10 on each side. For example, 100x50 at
	 * (0,0) becomes 120x70 at (-10,-10). The snapshot node is attached, shown and reported before
	 * the inherited start runs.
	 */
	public void start()
	{
		// grow changes this copy, not the Rectangle that getBounds returned.
		Rectangle bounds = new Rectangle(shape.getBounds());
		// leave a margin around the shape
		bounds.grow(10, 10);
		Snapshot snapshot = GraphUtil.createSnapshot(shape, bounds, graph);
		snapshotNode = new SnapshotNode(snapshot);
		attach(snapshotNode);
		view.addItem(snapshotNode);
		if (listener != null) {
			listener.moveStarted(snapshotNode);
		}
		super.start();
	}
}
