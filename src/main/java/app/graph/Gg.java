package app.graph;

/**
 * Edge handler key Gg of a RouteConfig: stored and returned by the ProfileRegistry; a
 * ClassRegistry calls nothing on it.
 */
public interface Gg {
}
