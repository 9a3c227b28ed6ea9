/*
 * Places a node label through a NodeLabelModel. The box comes from the model, given the label's
 * size, the owning realizer and the stored parameter; rebaseAnchor goes the other way. The owner
 * is set by NodeRealizer.addLabel and receives the label's selection changes. getKey and
 * getCalculator give layout code the parameter and the model.
 */
package app.graph;

import app.base.Node;
import app.geom.Location;
import app.layout.NodeLabelLayout;

/**
 * Label of a node, placed by a node label model.
 */
public class NodeLabelItem extends LabelItem implements NodeLabelLayout {
  NodeRealizer owner;
  private NodeLabelModel model = FreeLabelModel.INSTANCE;

  public NodeLabelItem() {
  }

  public NodeLabelItem(String text) {
    setText(text);
  }

  NodeLabelItem(NodeLabelItem source) {
    super(source);
    // The owner is not copied; NodeRealizer.addLabel sets it when the copy is added.
    this.model = source.model;
  }

  public NodeRealizer getOwner() {
    return owner;
  }

  public Node getNode() {
    return owner == null ? null : owner.getNode();
  }

  public NodeLabelModel getModel() {
    return model;
  }

  public void setModel(NodeLabelModel model) {
    // The current parameter is kept as it is.
    this.model = model;
  }

  public void setModel(NodeLabelModel model, Object parameter) {
    this.model = model;
    setValue(parameter);
  }

  /** Tells the views of the node's graph that the label's box changed. */
  public void update() {
    if (getNode() != null && getNode().getGraph() instanceof GraphView) {
      ((GraphView) getNode().getGraph()).updateViews();
    }
  }

  public Object getKey() {
    return getValue();
  }

  public NodeLabelModel getCalculator() {
    return model;
  }

  public Location getAnchor() {
    // Recomputed on every call, so it follows changes to the node's box, the text and the
    // parameter; the owner is null until the label is added.
    return model.computeLocation(getSize(), owner, getValue());
  }

  public Object rebaseAnchor(Location box) {
    // Only returns a parameter; setValue must be called with it to move the label.
    return model.createModelParameter(box, owner);
  }

  void fireSelectionEvent() {
    if (owner != null) {
      owner.fireSelectionEvent(this);
    }
  }
}
