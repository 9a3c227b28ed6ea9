/*
 * Plain edge realizer that adds nothing to the base class; its copies keep this type.
 */
package app.graph;

/**
 * The initial default edge realizer: a polyline through the bends.
 */
public class DefaultEdgeRealizer extends EdgeRealizer {
  public DefaultEdgeRealizer() {
  }

  public DefaultEdgeRealizer(EdgeRealizer source) {
    super(source);
  }

  public EdgeRealizer createCopy() {
    return new DefaultEdgeRealizer(this);
  }
}
