/*
 * Handlers that test whether a node realizer covers a point.
 */
package a.G;

import app.graph.NodeRealizer;

/**
 * ContainsTest handler of a RealizerConfiguration: whether the node contains a point.
 */
public interface wK {
  boolean contains(NodeRealizer context, double x, double y);
}
