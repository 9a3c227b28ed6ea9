package app.graph;

/**
 * Edge handler key i1 of a RouteConfig: stored and returned by the ProfileRegistry; a
 * ClassRegistry calls nothing on it.
 */
public interface i1 {
}
