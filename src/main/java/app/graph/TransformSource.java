package app.graph;

/**
 * Source of the target point of a transformation.
 */
public interface TransformSource {
  
  TargetPoint getPoint();
}
