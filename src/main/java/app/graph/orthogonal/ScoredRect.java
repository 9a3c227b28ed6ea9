/*
 * One class covers four roles told apart by kind: a candidate carries a cost and counters, while
 * obstacles and path cells carry only their rectangle with cost zero. The counters start at zero
 * and are filled in from outside the class. The static getters read them from a given instance, so
 * they fit anywhere a function of one ScoredRect is needed.
 */
package app.graph.orthogonal;

import app.geom.Rect;

/**
 * Rectangle taking part in the scoring of a placement: a candidate with its cost and the counters
 * OverlapCounter fills, a hard or soft obstacle, or a cell of a path.
 */
class ScoredRect {
  static final int CANDIDATE = 0;
  static final int HARD = 1;
  static final int SOFT = 2;
  static final int CELL = 3;

  final int kind;
  private final Rect rect;
  private final double cost;
  /**
   * Package-visible and mutable, starting at zero; the static getters below read them back.
   */
  double hardOverlap;
  int softCount;
  int cellCount;

  /** An obstacle; only hard ones make a candidate unusable. */
  ScoredRect(Rect r, boolean hard) {
    this(r, hard ? HARD : SOFT, 0);
  }

  ScoredRect(SearchCell cell) {
    this(cell.getBounds(), CELL, 0);
  }

  ScoredRect(Rect cand, double cost) {
    this(cand, CANDIDATE, cost);
  }

  /**
   * All public constructors call this one; only the candidate constructor passes a cost of its
   * own, the others pass 0.
   */
  private ScoredRect(Rect rect, int kind, double cost) {
    this.rect = rect;
    this.kind = kind;
    this.cost = cost;
  }

  Rect getRect() {
    return rect;
  }

  /** The area of hard obstacles the candidate overlaps. */
  static double getHardOverlap(ScoredRect h) {
    return h.hardOverlap;
  }

  /** The number of soft obstacles the candidate overlaps. */
  static int getSoftCount(ScoredRect h) {
    return h.softCount;
  }

  /** The candidate's own cost. */
  static double getCost(ScoredRect h) {
    return h.cost;
  }

  /** The number of path cells the candidate overlaps. */
  static int getCellCount(ScoredRect h) {
    return h.cellCount;
  }
}
