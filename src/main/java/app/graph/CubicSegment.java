/*
 * Holds a cubic Bezier segment as two control points and an end point, and writes those six
 * coordinates into a GeneralPath or into caller arrays, optionally passed through an
 * AffineTransform first.
 */
package app.graph;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Represents a cubic Bezier curve segment with two control points
 * (x1,y1) and (x2,y2) and the end point (x3,y3).
 */
final class CubicSegment extends PathSegment
{
	double x1;
	double y1;
	double x2;
	double y2;
	double x3;
	double y3;

	public int getPointCount()
	{
		return 2;
	}

	/**
	 * Fills dest[0..5] in x1, y1, x2, y2, x3, y3 order, so dest needs at least 6 slots; the
	 * returned 3 counts the coordinate pairs written.
	 */
	public int copyDoubles(double[] dest)
	{
		dest[0] = this.x1;
		dest[1] = this.y1;
		dest[2] = this.x2;
		dest[3] = this.y2;
		dest[4] = this.x3;
		dest[5] = this.y3;
		return 3;
	}

	public void appendTo(GeneralPath path)
	{
		// Coordinates are narrowed to float before the path receives them.
		path.curveTo((float) this.x1, (float) this.y1, (float) this.x2, (float) this.y2, (float) this.x3, (float) this.y3);
	}

	public int copyFloats(float[] dest)
	{
		dest[0] = (float) this.x1;
		dest[1] = (float) this.y1;
		dest[2] = (float) this.x2;
		dest[3] = (float) this.y2;
		dest[4] = (float) this.x3;
		dest[5] = (float) this.y3;
		return 3;
	}

	int transformFloats(float[] buffer, AffineTransform transform)
	{
		buffer[0] = (float) this.x1;
		buffer[1] = (float) this.y1;
		buffer[2] = (float) this.x2;
		buffer[3] = (float) this.y2;
		buffer[4] = (float) this.x3;
		buffer[5] = (float) this.y3;
		// Transforms all three points in place, reading and writing the same buffer from offset 0.
		transform.transform(buffer, 0, buffer, 0, 3);
		return 3;
	}

	int transformDoubles(double[] buffer, AffineTransform transform)
	{
		buffer[0] = this.x1;
		buffer[1] = this.y1;
		buffer[2] = this.x2;
		buffer[3] = this.y2;
		buffer[4] = this.x3;
		buffer[5] = this.y3;
		transform.transform(buffer, 0, buffer, 0, 3);
		return 3;
	}
}
