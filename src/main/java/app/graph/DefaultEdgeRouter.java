/*
 * A public subclass of the package-private EdgeRouter that adds and overrides nothing.
 */
package app.graph;

public class DefaultEdgeRouter extends EdgeRouter {

}
