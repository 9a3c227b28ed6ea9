package app.graph;

/**
 * Owner of extra items shown on a canvas; the target may be null.
 */
class ItemOwner {
  final LabelEditor target;

  ItemOwner(LabelEditor target) {
    this.target = target;
  }
}
