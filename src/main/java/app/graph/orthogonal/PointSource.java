/*
 * Two-step lookup of edge points: contains says whether an edge is known, and getPoints returns
 * its raw list.
 */
package app.graph.orthogonal;

import app.base.Edge;
import java.util.List;

/**
 * Gives the points (source to target) of the edges it knows.
 */
interface PointSource {
  boolean contains(Edge e);

  List getPoints(Edge e);
}
