package app.graph;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import app.util.Coordinate;
import app.util.Points;
import app.util.Vector;

/**
 * Determines a point <tt>p(u)</tt> and its tangent on a flattened path by relative
 * arc length <tt>0.0 <= u <= 1.0</tt>.
 * The path is decomposed into control points <tt>j(i)</tt> for <tt>0 <= i < n</tt>.
 * The tangent of the segment between <tt>j(i)</tt> and <tt>j(i+1)</tt> is
 * <p>
 * <pre>
 * v(i) = j(i+1) - j(i),
 * </pre>
 * <p>
 * normalized to unit length. At a control point, the tangents of both
 * neighbored segments are averaged.
 */
class ArcLengthPath extends PathItem {
  /**
   * This buffer stores the coordinates of subsequent calls to
   * <code>currentSegment()</code> of the path iterator.
   */
  final double[] coords;

  /**
   * The current path.
   */
  GeneralPath path;

  /**
   * Index of the current segment used by
   * <code>pointAt(double u)</code>.
   */
  int segmentIndex;

  /**
   * Receives the position computed for a parameter.
   */
  final Vector position;

  /**
   * Receives the tangent computed for a parameter.
   */
  final Vector tangent;

  /**
   * The control points <tt>j(i)</tt> of the flattened path for <tt>0 <= i < n</tt>.
   */
  Coordinate[] points;

  /**
   * The normalized tangents of the segments between subsequent control points.
   */
  Coordinate[] segments;

  /**
   * The relative arc lengths <tt>k(0) = 0 <= k(1) <= ... <= k(n) = 1</tt> of
   * the control points <tt>j(i) = p(k(i))</tt>.
   */
  double[] parameters;


  /**
   * Constructs a new path with the specified parameters.
   */
  ArcLengthPath(final GeneralPath path, final boolean isReversed,
                final Vector position, final Vector tangent,
                final ItemListener changeListener, final long historyCapacity) {
    super(changeListener, historyCapacity);
    this.path = path;

    reversed = isReversed;
    this.position = position;
    this.tangent = tangent;

    // buffer for the coordinates of a path segment
    coords = new double[6];
  }

  /**
   * Whether the path is traversed in reversed order.
   */
  final boolean reversed;

  /**
   * Rebuilds points, parameters and segments from the flattened path and resets position and
   * tangent to the start.
   */
  public void updateGeometry() {
    final GeneralPath input = this.getPath();

    // exit early, if this layout is based on a
    // undefined or empty path.
    if (input == null || input.getCurrentPoint() == null) {
      // A null points array makes pointAt return without touching position or tangent.
      points = null;
      return;
    }

    // reset counter
    segmentIndex = 0;

    // the length of the path
    double length = 0.0;

    // accumulates the arc length over several
    // line segments
    double aacc = 0.0;

    Coordinate last = null;
    Coordinate curveEnd = null;

    final List controls = new ArrayList();

    // flattened path iterator
    PathIterator iterator = input.getPathIterator(null, 
												0.5);

    // traverse all segments and collect all end points of lines,
    // determine overall length along the way
    for (; !iterator.isDone(); iterator.next()) {
      // SEG_CLOSE writes no coordinates, so coords still holds the previous point. The point added
      // for it repeats that point and adds zero length.
      final int control = iterator.currentSegment(coords);

      final boolean isFirst = controls.isEmpty();

      // accumulate length for all except first line segments
      if (!isFirst) {
        // A later MOVETO also adds the gap from the previous subpath's end, so the gaps between
        // subpaths count toward the length.
        length += hypot(coords[0] - last.getX(), coords[1] - last.getY());
      }

      // collect points along the path
      if (!reversed) {
        controls.add(last = Points.fromArray(coords));
      } else {
        controls.add(0, last = Points.fromArray(coords));
      }

      switch (control) {
        case PathIterator.SEG_MOVETO:
          curveEnd = last;
          break;
        case PathIterator.SEG_CLOSE:
          // close the subpath at its start point
          length += distance(curveEnd, last);
          if (!reversed) {
            controls.add(curveEnd);
          } else {
            controls.add(0, curveEnd);
          }
          last = curveEnd;
          break;
        default:
          break;
      }

    }

    // setup for points
    parameters = new double[controls.size()];
    // controls has at least the first MOVETO point here, because getCurrentPoint was non-null.
    parameters[0] = 0.0;
    points = (Coordinate[]) controls.toArray(new Coordinate[controls.size()]);

    // setup for tangents
    segments = points.length > 1 ? new Coordinate[points.length - 1] : new Coordinate[1];
    if (points.length <= 1) {
      // return the zero vector
      segments[0] = Points.of(0.0, 0.0);
    }

    // determine parameters for all points on the path
    // based on the cumulative distances of polyline control points
    for (int i = 1; i < points.length; ++i) {
      final Vector vector = difference(points[i], points[i - 1]);
      final double v = length(vector);
      aacc += v;
      // map length to parameter of uniform arc length
      parameters[i] = aacc / length;
      // make sure we clip a value between 0.0 and 1.0.
      if (0.0 > parameters[i]) {
        parameters[i] = 0;
      } else if (1.0 < parameters[i]) {
        parameters[i] = 1.0;
      }
      // normalize and set the tangent
      if (0.0 < v) {
        vector.setX(vector.getX() / v);
        vector.setY(vector.getY() / v);
      }

      // tangent[i-1] is represented by the vector [i-1, i]
      segments[i - 1] = vector;
    }

    // enforce uniform arc length
    parameters[parameters.length - 1] = 1.0;

    if (points.length > 0) {
      position.setX(points[0].getX());
      position.setY(points[0].getY());
      if (points.length == 1) {
        tangent.setX(0);
        tangent.setY(0);
      } else {
        tangent.setX(segments[0].getX());
        tangent.setY(segments[0].getY());
      }
    }

    super.updateGeometry();
  }

  protected GeneralPath getPath() {
    return path;
  }

  public void reset() {
    points = null;
    super.reset();
  }

  /**
   * Computes position and tangent for the parameter <tt>u</tt>.
   * <p/>
   * If <tt>k(l) < u < k(l+1)</tt> with <tt>q = (u - k(l)) / (k(l+1) - k(l))</tt>,
   * the position is interpolated linearly:
   * <p/>
   * <pre>
   * j(u) = (1 - q) j(l) + q j(l+1).
   * </pre>
   * <p/>
   * At a control point, the tangent is the average of the two neighbored tangents.
   */
  public void pointAt(final double u) {
    // exit early if there are no control points
    if (points == null) {
      return;
    } else if (points.length == 1) {
      position.setX(points[0].getX());
      position.setY(points[0].getY());
      tangent.setX(0);
      tangent.setY(0);
      return;
    } else if (!(0.0 < u && 1.0 > u)) {
      if (0.0 >= u) {
        position.setX(points[0].getX());
        position.setY(points[0].getY());
        tangent.setX(segments[0].getX());
        tangent.setY(segments[0].getY());
        return;
      }
      if (1.0 <= u) {
        position.setX(points[points.length - 1].getX());
        position.setY(points[points.length - 1].getY());
        tangent.setX(segments[segments.length - 1].getX());
        tangent.setY(segments[segments.length - 1].getY());
        return;
      }
      // u is not a number
      return;
    }

    // advance to find the segment that u belongs to
    while (u > parameters[segmentIndex + 1]) {
      ++segmentIndex;
    }
    // go back for a u below the current segment
    while (u < parameters[segmentIndex]) {
      --segmentIndex;
    }


    // relative position of u between two adjacent control points
    double delta = u - parameters[segmentIndex];
    double d0 = parameters[segmentIndex + 1] - parameters[segmentIndex];

    // With parameters 0.5 and 0.75, u 0.6 gives delta 0.4.
    delta = delta / d0;


    // make sure delta is between 0.0 and 1.0.
    if (0.0 > delta) {
      delta = 0.0;
    } else if (delta > 1.0) {
      delta = 1.0;
    }

    // since we perform linear interpolation here.
    double um = 1.0 - delta;

    // apply to both x and y coordinate
    position.setX(um * points[segmentIndex].getX() + delta * points[segmentIndex + 1].getX());
    position.setY(um * points[segmentIndex].getY() + delta * points[segmentIndex + 1].getY());

    if (0.0 < delta && 1.0 > delta) {
      tangent.setX(segments[segmentIndex].getX());
      tangent.setY(segments[segmentIndex].getY());
	} else

    if (0.0 == delta) {
      // between two segments retrieve the average tangent
      if (0 < segmentIndex) {
        // The average of two unit tangents is not renormalized, and opposite tangents average to
        // zero.
        final Vector average = midpoint(segments[segmentIndex], segments[segmentIndex - 1]);
        tangent.setX(average.getX());
        tangent.setY(average.getY());
        return;
      }
      tangent.setX(segments[0].getX());
      tangent.setY(segments[0].getY());
    } else

    if (1.0 == delta) {
      // compute average with the next segment
      if (segments.length > segmentIndex + 1) {
        final Vector average = midpoint(segments[segmentIndex + 1], segments[segmentIndex]);
        tangent.setX(average.getX());
        tangent.setY(average.getY());
        return;
      }

      // last tangent only
      tangent.setX(segments[segments.length - 1].getX());
      tangent.setY(segments[segments.length - 1].getY());
    }

  }

  // midpoint between two points
  private static Vector midpoint(final Coordinate p, final Coordinate q) {
    return Points.of((p.getX() + q.getX()) * 0.5, (p.getY() + q.getY()) * 0.5);
  }

  private static Vector difference(final Coordinate p, final Coordinate q) {
    return Points.of(p.getX() - q.getX(), p.getY() - q.getY());
  }

  private static double length(final Coordinate p) {
    return hypot(p.getX(), p.getY());
  }

  private static double hypot(final double x, final double y) {
    return Math.sqrt(x * x + y * y);
  }

  private static double distance(final Coordinate p, final Coordinate q) {
    return hypot(p.getX() - q.getX(), p.getY() - q.getY());
  }
}
