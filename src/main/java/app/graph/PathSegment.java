/*
 * Abstract segment of a stored path that exports its points as double or float coordinates,
 * optionally through an AffineTransform, or appends itself to a GeneralPath.
 */
package app.graph;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * One segment of a stored path.
 */
abstract class PathSegment {
  public abstract int getPointCount();

  /** Writes the segment's coordinates and returns the number of points written. */
  public abstract int copyDoubles(double[] dest);

  public abstract int copyFloats(float[] dest);

  public abstract void appendTo(GeneralPath path);

  abstract int transformFloats(float[] dest, AffineTransform transform);

  abstract int transformDoubles(double[] dest, AffineTransform transform);
}
