package app.graph.orthogonal;

/**
 * Context of an orthogonal placement: the obstacle factory, the path search, the grid and whether
 * edge labels count as obstacles.
 */
class v {
  private final ObstacleFactory obstacles = new ObstacleFactory();
  private final nZ search;
  private final n9 grid;
  private final boolean considerEdgeLabels;
  private final boolean integratedEdgeLabels;

  /** The grid may be null: then nothing snaps. */
  v(nZ search, n9 grid, boolean considerEdgeLabels, boolean integratedEdgeLabels) {
    this.search = search;
    this.grid = grid;
    this.considerEdgeLabels = considerEdgeLabels;
    this.integratedEdgeLabels = integratedEdgeLabels;
  }

  ObstacleFactory a_27() {
    return obstacles;
  }

  nZ a_30() {
    return search;
  }

  /** The grid, or null. */
  n9 a_15() {
    return grid;
  }

  /** True when the boxes of placed edge labels are obstacles. */
  boolean n_4() {
    return considerEdgeLabels;
  }

  /** True when edge labels are placed together with the routes, so their boxes are obstacles. */
  boolean W() {
    return integratedEdgeLabels;
  }

  /** True for an axis-parallel segment, the only kind an orthogonal route is made of. */
  static boolean a(a.U.LineSegment seg) {
    return seg.getStart().x == seg.getEnd().x || seg.getStart().y == seg.getEnd().y;
  }
}
