package app.graph;

class PaintConstants {
  /** The one key of the paint detail threshold hint; a second instance could not be created. */
  static final PaintDetailThresholdKey PAINT_DETAIL_THRESHOLD = new PaintDetailThresholdKey();
}
