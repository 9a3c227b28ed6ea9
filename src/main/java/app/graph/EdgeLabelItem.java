package app.graph;

import app.base.Edge;
import app.geom.Location;
import app.layout.EdgeLabelLayout;

/**
 * Label of an edge, placed by an edge label model along the edge's path.
 */
public class EdgeLabelItem extends LabelItem implements EdgeLabelLayout {
  EdgeRealizer owner;
  private EdgeLabelModel model = FreeLabelModel.INSTANCE;

  public EdgeLabelItem() {
  }

  public EdgeLabelItem(String text) {
    setText(text);
  }

  EdgeLabelItem(EdgeLabelItem source) {
    super(source);
    this.model = source.model;
  }

  public EdgeRealizer getOwner() {
    return owner;
  }

  public Edge getEdge() {
    return owner == null ? null : owner.getEdge();
  }

  public EdgeLabelModel getModel() {
    return model;
  }

  public void setModel(EdgeLabelModel model) {
    this.model = model;
  }

  public void setModel(EdgeLabelModel model, Object parameter) {
    this.model = model;
    setValue(parameter);
  }

  /** Tells the views of the edge's graph that the label's box changed. */
  public void update() {
    if (getEdge() != null && getEdge().getGraph() instanceof GraphView) {
      ((GraphView) getEdge().getGraph()).updateLabels();
    }
  }

  public Object getKey() {
    return getValue();
  }

  public EdgeLabelModel getPlacer() {
    return model;
  }

  public Location getAnchor() {
    return model.computeLocation(getSize(), owner, owner.getSourceRealizer(), owner.getTargetRealizer(), getValue());
  }

  public Object rebaseAnchor(Location box) {
    return model.createModelParameter(box, owner, owner.getSourceRealizer(), owner.getTargetRealizer());
  }

  void fireSelectionEvent() {
    if (owner != null) {
      owner.fireSelectionEvent(this);
    }
  }
}
