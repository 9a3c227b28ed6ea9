package app.graph;

/**
 * Edge handler key AP of a RouteConfig: stored and returned by the ProfileRegistry; a
 * ClassRegistry calls nothing on it.
 */
public interface AP {
}
