package app.graph.orthogonal;

import app.geom.Rect;

/**
 * Rectangle taking part in the scoring of a placement: a candidate with its cost and the counters
 * Ac fills, a hard or soft obstacle, or a cell of a path.
 */
class AH {
  static final int CANDIDATE = 0;
  static final int HARD = 1;
  static final int SOFT = 2;
  static final int CELL = 3;

  final int kind;
  private final Rect rect;
  private final double cost;
  double hardOverlap;
  int softCount;
  int cellCount;

  /** An obstacle; only hard ones make a candidate unusable. */
  AH(Rect r, boolean hard) {
    this(r, hard ? HARD : SOFT, 0);
  }

  AH(SearchCell cell) {
    this(cell.getBounds(), CELL, 0);
  }

  AH(Rect cand, double cost) {
    this(cand, CANDIDATE, cost);
  }

  private AH(Rect rect, int kind, double cost) {
    this.rect = rect;
    this.kind = kind;
    this.cost = cost;
  }

  Rect a() {
    return rect;
  }

  /** The area of hard obstacles the candidate overlaps. */
  static double a(AH h) {
    return h.hardOverlap;
  }

  /** The number of soft obstacles the candidate overlaps. */
  static int W(AH h) {
    return h.softCount;
  }

  /** The candidate's own cost. */
  static double a_5(AH h) {
    return h.cost;
  }

  /** The number of path cells the candidate overlaps. */
  static int n(AH h) {
    return h.cellCount;
  }
}
