package app.graph;

/**
 * Target point of a transformation, as a TransformSource gives it.
 */
public interface TargetPoint {
}
