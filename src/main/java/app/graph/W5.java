package app.graph;

/**
 * Edge handler key W5 of a RouteConfig: stored and returned by the ProfileRegistry; a
 * ClassRegistry calls nothing on it.
 */
public interface W5 {
}
