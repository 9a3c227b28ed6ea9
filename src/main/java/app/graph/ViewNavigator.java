/*
 * The view field is final and package-visible, so helpers in the package can read it.
 */
package app.graph;

/**
 * Navigation of a canvas; a PointAnimator pans the canvas's view for it.
 */
class ViewNavigator {
  final LabelEditor view;

  ViewNavigator(LabelEditor view) {
    this.view = view;
  }
}
