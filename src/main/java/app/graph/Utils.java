/*
 * Memberless class; package code may build one through the MarkerHolder constructor, which ignores
 * its argument.
 */
package app.graph;

public final class Utils {
    private Utils() {
    }

    Utils(MarkerHolder marker) {
        this();
    }
}
