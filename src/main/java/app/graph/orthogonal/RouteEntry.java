/*
 * The route field is neither final nor private, so an entry held by the cache can be updated in
 * place.
 */
package app.graph.orthogonal;

/**
 * Cache entry holding the route of one edge.
 */
class RouteEntry {
  EdgeRoute route;

  RouteEntry(EdgeRoute route) {
    this.route = route;
  }
}
