/*
 * Pans a ViewNavigator's view toward a target center on a repeating 20 ms Swing timer, covering a
 * fixed fraction of the remaining distance each tick. animateTo sets the target and easing and
 * resets a 500 ms deadline, and it starts the timer only when it is not already running.
 */
package app.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

final class PointAnimator implements ActionListener
{
	private final Timer timer;
	private final ViewNavigator owner;
	private Point2D.Double target;
	private double easing;
	private long deadline;

	public PointAnimator(ViewNavigator navigator)
	{
		this.owner = navigator;
		this.target = new Point2D.Double(0.0D, 0.0D);
		this.timer = new Timer(20, this);
		this.timer.setRepeats(true);
		timer.setDelay(20);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		Point2D center = this.owner.view.getCenter();
		double scale = this.owner.view.getZoom();
		double diffX = this.target.x - center.getX();
		double diffY = this.target.y - center.getY();
		double newX = center.getX() + diffX * this.easing;
		double newY = center.getY() + diffY * this.easing;
		double remainingX = this.target.x - newX;
		double remainingY = this.target.y - newY;
		// Snaps to the target and stops once easing is 1 or more, the deadline has passed, or the
		// leftover offset in screen pixels (model distance times zoom) is under 5; easing 0.5 from
		// 0 toward 100 gives 50, then 75.
		if ((this.easing >= 1.0D) || (System.currentTimeMillis() > this.deadline) || (Math.max(Math.abs(remainingX), Math.abs(remainingY)) * scale < 5.0D))
		{
			this.timer.stop();
			newX = this.target.x;
			newY = this.target.y;
		}
		this.owner.view.setCenter(newX, newY);
		this.owner.view.refresh();
	}

	public void animateTo(double x, double y, double easing)
	{
		this.target.x = x;
		this.target.y = y;
		this.easing = easing;
		this.deadline = (System.currentTimeMillis() + 500L);
		if (!this.timer.isRunning()) this.timer.start();
	}
}
