package app.graph.orthogonal;

import java.util.ArrayList;

/**
 * Result of a path search: the entries of the paths found, each path from source to target.
 */
class A0 {
  private final ArrayList<Ab> entries;

  A0(ArrayList<Ab> entries) {
    this.entries = entries;
  }

  ArrayList<Ab> a() {
    return entries;
  }
}
