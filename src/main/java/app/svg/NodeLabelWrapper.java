/*
 * Lets a node label be painted into its own SVG group: attach returns a Delegate that wraps the
 * original label, redirects the renderer's output while the original paints, then reports the new
 * group.
 */
package app.svg;

import app.geom.Location;
import app.graph.NodeLabelItem;
import java.awt.Graphics2D;
import org.w3c.dom.Element;

/**
 * Node-label twin of LabelWrapper: holds the renderer, the node's group and the original label
 * while a delegate paints the label into a group of its own.
 */
class NodeLabelWrapper {
  private final SvgGraphRenderer renderer;
  private final Element parent;
  private final NodeLabelItem original;

  NodeLabelWrapper(SvgGraphRenderer renderer, Element parent, NodeLabelItem original) {
    this.renderer = renderer;
    this.parent = parent;
    this.original = original;
  }

  /** A new delegate that stands for the original label. */
  static NodeLabelItem attach(NodeLabelWrapper wrapper) {
    return new Delegate(wrapper);
  }

  static NodeLabelItem getOriginal(NodeLabelWrapper wrapper) {
    return wrapper.original;
  }

  /**
   * Node label that paints the original label into a new g element and passes that element to
   * the renderer's node label callback; what painting asks of a label it reads from the original.
   */
  private static final class Delegate extends NodeLabelItem {
    private final NodeLabelWrapper owner;

    Delegate(NodeLabelWrapper owner) {
      this.owner = owner;
    }

    public void paint(Graphics2D g) {
      // The group is attached to the parent before painting, so it sits in the parent's children
      // after any elements already there.
      Element group = owner.renderer.createElement("g");
      owner.parent.appendChild(group);
      // Switching the renderer's top-level group sends the original's output into the new group;
      // it is switched back to the parent afterwards so later painting lands there.
      owner.renderer.setTopLevelGroup(group);
      owner.original.paint(g);
      owner.renderer.setTopLevelGroup(owner.parent);
      // The callback comes after painting, so it receives the finished group.
      owner.renderer.onNodeElement(owner.original, group);
    }

    public boolean isVisible() {
      return owner.original.isVisible();
    }

    public String getText() {
      return owner.original.getText();
    }

    public Location getAnchor() {
      return owner.original.getAnchor();
    }
  }
}
