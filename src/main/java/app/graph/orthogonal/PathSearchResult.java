/*
 * Wraps a flat list of entries: the paths of several edges follow one another with no separator.
 */
package app.graph.orthogonal;

import java.util.ArrayList;

/**
 * Result of a path search: the entries of the paths found, each path from source to target.
 */
class PathSearchResult {
  private final ArrayList<PathEntry> entries;

  PathSearchResult(ArrayList<PathEntry> entries) {
    this.entries = entries;
  }

  ArrayList<PathEntry> getEntries() {
    return entries;
  }
}
