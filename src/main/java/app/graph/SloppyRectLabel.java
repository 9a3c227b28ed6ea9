/*
 * Label object whose text is the fixed string returned by toString.
 */
package app.graph;

final class SloppyRectLabel {
    public String toString() {
        return "sloppy rect painting off";
    }
}
