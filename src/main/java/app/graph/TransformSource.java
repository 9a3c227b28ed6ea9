package app.graph;

/**
 * Source of the target point of a transformation.
 */
public interface TransformSource {
  
  TargetPoint getPoint();

  /** The model that snaps points with parameters like this one and builds new ones. */
  PortLocationModel getStrategy();

  /** The model that builds parameters of this kind. */
  PortLocationModel getFactory();
}
