package app.graph;

/**
 * Source of the target point of a transformation.
 */
public interface TransformSource {
  
  TargetPoint getPoint();

  /** Builds sources of this kind. */
  Factory getFactory();

  /** Builds a source for an owner from a location parameter. */
  interface Factory {
    Object create(Object owner, Object parameter);
  }
}
