/*
 * Builds, once in the constructor, a full grid of square cells over the union of all node bounds
 * plus a two-cell border, then answers point and index lookups into it. Cell size is fixed, and
 * lookups outside the grid return null instead of throwing. Blocking is left to the obstacle set,
 * which is told to ignore the edge's own end nodes.
 */
package app.graph.orthogonal;

import app.base.Edge;
import app.base.NodeCursor;
import app.geom.Point;
import app.geom.Rect;
import app.layout.LayoutGraph;

/**
 * Square cells over the area of a layout graph (its nodes with a border of two cells) that a path
 * search walks; the obstacles of a sink block cells.
 */
class SearchGraph {
  final LayoutGraph graph;
  private final ObstacleSet obstacles;
  private final double size;
  private final double x0;
  private final double y0;
  private final SearchCell[][] cells;

  SearchGraph(LayoutGraph graph, ObstacleSet obstacles, double size) {
    this.graph = graph;
    this.obstacles = obstacles;
    this.size = size;
    Rect area = null;
    // Unions the bounds of all nodes: the first node's rectangle starts the union and add widens
    // it for each later node.
    for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      if (area == null) {
        area = graph.getBounds(nodes.node());
      } else {
        area.add(graph.getBounds(nodes.node()));
      }
    }
    // With no nodes the area is a default Rect; at zero width and height the grid holds only the 4
    // by 4 border cells.
    if (area == null) {
      area = new Rect();
    }
    // Puts the origin two cells left of and above the area, which gives the two-cell border on
    // those sides.
    x0 = area.x - 2 * size;
    y0 = area.y - 2 * size;
    // Columns are ceil(width / size) plus four, two border cells per side; e.g. width 95 and size
    // 10 give 10 + 4 = 14 columns. The array is indexed [column][row].
    cells = new SearchCell[(int) Math.ceil(area.width / size) + 4][(int) Math.ceil(area.height / size) + 4];
    for (int c = 0; c < cells.length; c++) {
      for (int r = 0; r < cells[c].length; r++) {
        cells[c][r] = new SearchCell(c, r, new Rect(x0 + c * size, y0 + r * size, size, size));
      }
    }
  }

  /** The obstacles. */
  ObstacleSet getObstacles() {
    return obstacles;
  }

  /** The cell containing the point, or null outside the area. */
  SearchCell cellAt(Point p) {
    // Floors the offset from the origin, so a point on a shared cell border goes to the right or
    // lower cell; e.g. x0 = -20, size 10 and x = 5 give column 2.
    return cell((int) Math.floor((p.x - x0) / size), (int) Math.floor((p.y - y0) / size));
  }

  /** The cell at the column and row, or null outside the area. */
  SearchCell cell(int column, int row) {
    // Checks both indices, so callers can step to neighbouring cells without testing the range
    // first.
    return column < 0 || row < 0 || column >= cells.length || row >= cells[column].length ? null : cells[column][row];
  }

  /** True when an obstacle not belonging to the edge's end nodes overlaps the cell. */
  boolean blocked(SearchCell cell, Edge edge) {
    return obstacles.blocks(cell.getBounds(), edge.source(), edge.target());
  }
}
