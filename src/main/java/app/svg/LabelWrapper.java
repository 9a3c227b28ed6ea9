/*
 * Package helper for painting an edge label through a delegate: it keeps the renderer, the parent
 * element and the original, and static accessors hand these to the delegate.
 */
package app.svg;

import app.graph.EdgeLabelItem;
import org.w3c.dom.Element;

/**
 * Holds what the delegate of an edge label needs while the label is painted into a group of its
 * own: the renderer, the edge's group and the original label.
 */
class LabelWrapper {
  private final SvgGraphRenderer renderer;
  private final Element parent;
  private final EdgeLabelItem original;

  LabelWrapper(SvgGraphRenderer renderer, Element parent, EdgeLabelItem original) {
    this.renderer = renderer;
    this.parent = parent;
    this.original = original;
  }

  /** A new delegate that stands for the original label. */
  static EdgeLabelItem attach(LabelWrapper wrapper) {
    // Text and position are read from the original when attach runs and passed to the new
    // NodeDelegate.
    return new NodeDelegate(wrapper, wrapper.original.getText(), wrapper.original.getPosition());
  }

  static EdgeLabelItem getOriginal(LabelWrapper wrapper) {
    return wrapper.original;
  }

  static SvgGraphRenderer getRenderer(LabelWrapper wrapper) {
    return wrapper.renderer;
  }

  static Element getParentElement(LabelWrapper wrapper) {
    return wrapper.parent;
  }
}
