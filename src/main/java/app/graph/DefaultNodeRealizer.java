/*
 * Plain node realizer that adds nothing to the base class; its copies keep this type.
 */
package app.graph;

/**
 * The initial default node realizer: a filled rectangle with its label.
 */
public class DefaultNodeRealizer extends NodeRealizer {
  public DefaultNodeRealizer() {
  }

  public DefaultNodeRealizer(NodeRealizer source) {
    super(source);
  }

  public NodeRealizer createCopy() {
    return new DefaultNodeRealizer(this);
  }
}
