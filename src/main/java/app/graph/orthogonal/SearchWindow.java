/*
 * A rectangle that also carries the suggested point and the item's rectangle. getCandidateRects
 * splits it into equal cells and costOf scores a cell by its distance from the suggestion, so a
 * caller can rank the cells. The grid is worked out again on every call, and the owner passed to
 * the constructors is not kept.
 */
package app.graph.orthogonal;

import app.geom.Point;
import app.geom.Rect;
import java.util.ArrayList;
import java.util.List;

/**
 * Search window of a placement: the rectangle in which the item may go, the suggested point, and
 * the candidate areas, a grid of cells over the window whose side is half the item's smaller side
 * (at most 16 cells along each axis, unless more are needed) and at most half the widest free ring
 * between the item and the window's border, so that the cells along that border are clear of the item.
 */
class SearchWindow extends Rect {
  private static final int MAX_CELLS = 16;

  private final Point suggest;
  private final Rect item;

  /** A window made by the owner placer over the bounds. */
  SearchWindow(LabelPlacer owner, Rect bounds, Point suggest, Rect itemRect) {
    this(owner, bounds.x, bounds.y, bounds.width, bounds.height, suggest, itemRect);
  }

  SearchWindow(LabelPlacer owner, double x, double y, double w, double h, Point suggest, Rect itemRect) {
    super(x, y, w, h);
    this.suggest = suggest;
    this.item = itemRect;
  }

  /** The candidate cells, row by row from the top left. */
  List<Rect> getCandidateRects() {
    // The cell side comes from the item and is at least 1; e.g. an item of 20 by 10 gives side 5.
    double side = Math.max(1, Math.min(item.width, item.height) / 2);
    // Half the largest gap on any side between the item and the window; e.g. window 0..100 by
    // 0..60 with the item at 40..60 by 25..35 gives max(40, 25) / 2 = 20.
    double ringSide = Math.max(Math.max(item.x - x, getMaxX() - item.getMaxX()), Math.max(item.y - y, getMaxY() - item.getMaxY())) / 2;
    // The count from side is capped at 16, the count from ringSide is not, and the larger wins;
    // the example gives max(min(16, 20), ceil(100 / 20) = 5) = 16, while an item 96 by 56 leaving
    // 2 on each side of a 100 by 60 window gives ringSide 1 and 100 columns.
    int columns = (int) Math.max(Math.min(MAX_CELLS, Math.max(1, Math.ceil(width / side))), ringSide < 1 ? 1 : Math.ceil(width / ringSide));
    // Same rule for rows; the first example gives max(min(16, 12), 3) = 12.
    int rows = (int) Math.max(Math.min(MAX_CELLS, Math.max(1, Math.ceil(height / side))), ringSide < 1 ? 1 : Math.ceil(height / ringSide));
    List<Rect> cells = new ArrayList<>();
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < columns; c++) {
        // The cells divide the window evenly, so their size can differ from side; in the example
        // 100 / 16 = 6.25 by 60 / 12 = 5.
        cells.add(new Rect(x + c * width / columns, y + r * height / rows, width / columns, height / rows));
      }
    }
    return cells;
  }

  /** The cost of a candidate: the distance of its centre from the suggested point. */
  double costOf(Rect cand) {
    // Lower is better; the size of the cell plays no part in its cost.
    return Point.distance(new Point(cand.getCenterX(), cand.getCenterY()), suggest);
  }

  /** The suggested point. */
  Point getSuggestedPoint() {
    return suggest;
  }
}
