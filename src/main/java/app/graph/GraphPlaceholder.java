/*
 * A public class with no members beyond its implicit default constructor.
 */
package app.graph;

public class GraphPlaceholder {

}
