/*
 * findPaths runs one grid search per requested edge and joins the cells of all paths found into
 * one list; an edge without a path adds nothing. search is a best-first search over SearchGraph
 * cells with a cost of one per step and the Manhattan distance to the goal as its estimate. It
 * records each cell's predecessor to rebuild the path.
 */
package app.graph.orthogonal;

import app.base.Edge;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Path searcher: finds for an edge a shortest chain of free cells (moving up, down, left or right)
 * from the cell of its source node's centre to that of its target node's centre. In greedy mode,
 * meant for large inputs, it goes by the remaining distance only, which is faster but may give
 * longer paths.
 */
class PathSearcher {
  /**
   * Column and row deltas for right, left, down and up; there are no diagonal moves.
   */
  private static final int[][] MOVES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

  private boolean greedy;

  boolean isGreedy() {
    return greedy;
  }

  void setGreedy(boolean greedy) {
    this.greedy = greedy;
  }

  /** The cells of the paths of the request's edges, or null when no edge has a path. */
  PathSearchResult findPaths(PathRequest request) {
    ArrayList<PathEntry> entries = new ArrayList<>();
    boolean found = false;
    for (Edge edge : request.edges) {
      List<SearchCell> path = search(request.graph, edge);
      if (path != null) {
        found = true;
        for (SearchCell cell : path) {
          entries.add(new PathEntry(cell));
        }
      }
    }
    // Null only when every edge failed; a single path found is enough for a result.
    return found ? new PathSearchResult(entries) : null;
  }

  private record Step(SearchCell cell, double rank) {
  }

  private List<SearchCell> search(SearchGraph g, Edge edge) {
    SearchCell start = g.cellAt(g.graph.getCenter(edge.source()));
    SearchCell goal = g.cellAt(g.graph.getCenter(edge.target()));
    // A node centre that falls in no cell gives no path.
    if (start == null || goal == null) {
      return null;
    }
    Map<SearchCell, Integer> cost = new HashMap<>();
    Map<SearchCell, SearchCell> from = new HashMap<>();
    PriorityQueue<Step> open = new PriorityQueue<>(Comparator.comparingDouble(Step::rank));
    cost.put(start, 0);
    open.add(new Step(start, 0));
    while (!open.isEmpty()) {
      SearchCell cell = open.poll().cell();
      if (cell == goal) {
        List<SearchCell> path = new ArrayList<>();
        // Walks the predecessors back from the goal; the start has none, which ends the loop, and
        // reversing gives start-to-goal order. When start and goal are the same cell, the path has
        // one cell.
        for (SearchCell c = goal; c != null; c = from.get(c)) {
          path.add(c);
        }
        Collections.reverse(path);
        return path;
      }
      for (int[] move : MOVES) {
        SearchCell next = g.cell(cell.column + move[0], cell.row + move[1]);
        int c = cost.get(cell) + 1;
        // A cell is entered only when this way to it is strictly cheaper and it is not blocked for
        // this edge; the start cell itself is never tested.
        if (next != null && c < cost.getOrDefault(next, Integer.MAX_VALUE) && !g.blocked(next, edge)) {
          cost.put(next, c);
          from.put(next, cell);
          int rest = Math.abs(goal.column - next.column) + Math.abs(goal.row - next.row);
          // The rank is cost plus the remaining distance, or the remaining distance alone when
          // greedy: a cell 3 steps in and 4 from the goal ranks 7, or 4 in greedy mode.
          open.add(new Step(next, greedy ? rest : c + rest));
        }
      }
    }
    // The queue ran out without reaching the goal, so there is no path.
    return null;
  }
}
