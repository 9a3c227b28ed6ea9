/*
 * Memberless class; Utils accepts one in a constructor and ignores it.
 */
package app.graph;

class MarkerHolder {
}
