package app.graph;

/**
 * Edge handler key Uk of a RouteConfig: stored and returned by the ProfileRegistry; a
 * ClassRegistry calls nothing on it.
 */
public interface Uk {
}
