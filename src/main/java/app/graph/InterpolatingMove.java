/*
 * Animates a node's size from its start width and height toward those values times the scale
 * point's x and y factors.
 */
package app.graph;

import app.geom.Point;

final class InterpolatingMove extends NodeResizeAnimation
{
	public InterpolatingMove(NodeRealizer node, Point scale, ItemListener callback, long duration, MoveListener listener)
	{
		super(node, scale, callback, duration, listener);
	}

	public void interpolate(double frame)
	{
		// At frame 0.5, width 100 and scale x 2, the width becomes 0.5*100 + 0.5*200 = 150.
		double remaining = 1.0D - frame;
		node.setSize(remaining * startWidth + frame * (scale.getX() * startWidth), remaining * startHeight + frame * (scale.getY() * startHeight));
	}
}
