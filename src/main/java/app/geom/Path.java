package app.geom;

/**
 * The full polyline of an edge, its end points included.
 */
public class Path {
}
