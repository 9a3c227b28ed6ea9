/*
 * Moves a node's center in a straight line from where it sits at start to a target point over a
 * timed animation. start records that origin and notifies the listener before the base timing
 * begins, and finish notifies it afterwards. restore puts the node back at the recorded origin, so
 * it has meaning only after start.
 */
package app.graph;

import app.geom.Point;

final class InterpolatingTransform extends TimedAnimation
{
	private final Point target;
	private final NodeRealizer node;
	private final MoveListener listener;
	private double savedX;
	private double savedY;

	InterpolatingTransform(NodeRealizer node, Point position, ItemListener callback, long duration, MoveListener listener)
	{
		super(callback, duration);
		this.node = node;
		this.target = position;
		this.listener = listener;
	}

	public void start()
	{
		this.savedX = this.node.getCenterX();
		this.savedY = this.node.getCenterY();
		if (this.listener != null)
		{
			this.listener.moveStarted(this.node);
			GraphUtil.beginMove(this.node, this.listener);
		}
		super.start();
	}

	public void interpolate(double frame)
	{
		// Frame 0.25 from x 0 toward target x 100 gives 25.
		double newX = this.savedX * (1.0D - frame) + frame * this.target.getX();
		double newY = this.savedY * (1.0D - frame) + frame * this.target.getY();
		this.node.setCenter(newX, newY);
	}

	public void finish()
	{
		if (this.listener != null)
		{
			GraphUtil.endMove(this.node, this.listener);
			this.listener.moveFinished(this.node);
		}
		super.finish();
	}

	void restore()
	{
		this.node.setCenter(this.savedX, this.savedY);
	}
}
