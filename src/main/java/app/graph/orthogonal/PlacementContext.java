/*
 * Bundles what one orthogonal placement shares: a factory made per context, the path search, an
 * optional snap grid and two label flags, none of which change after construction.
 */
package app.graph.orthogonal;

/**
 * Context of an orthogonal placement: the obstacle factory, the path search, the grid and whether
 * edge labels count as obstacles.
 */
class PlacementContext {
  private final ObstacleFactory obstacles = new ObstacleFactory();
  private final PathSearch search;
  private final SnapGrid grid;
  private final boolean considerEdgeLabels;
  private final boolean integratedEdgeLabels;

  /** The grid may be null: then nothing snaps. */
  PlacementContext(PathSearch search, SnapGrid grid, boolean considerEdgeLabels, boolean integratedEdgeLabels) {
    this.search = search;
    this.grid = grid;
    this.considerEdgeLabels = considerEdgeLabels;
    this.integratedEdgeLabels = integratedEdgeLabels;
  }

  ObstacleFactory getObstacleFactory() {
    return obstacles;
  }

  PathSearch getPathSearch() {
    return search;
  }

  /** The grid, or null. */
  SnapGrid getGrid() {
    return grid;
  }

  /** True when the boxes of placed edge labels are obstacles. */
  boolean isConsiderEdgeLabels() {
    return considerEdgeLabels;
  }

  /** True when edge labels are placed together with the routes, so their boxes are obstacles. */
  boolean isIntegratedEdgeLabels() {
    return integratedEdgeLabels;
  }

  /** True for an axis-parallel segment, the only kind an orthogonal route is made of. */
  static boolean isAxisParallel(a.U.LineSegment seg) {
    // Equal x means vertical and equal y horizontal, compared exactly, so a tiny difference makes
    // a segment count as not axis-parallel; a zero-length segment passes both tests.
    return seg.getStart().x == seg.getEnd().x || seg.getStart().y == seg.getEnd().y;
  }
}
