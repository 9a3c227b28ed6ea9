package app.svg;

import app.base.Edge;
import app.graph.EdgeLabelItem;
import app.graph.EdgeRealizer;
import app.graph.GraphView;
import app.graph.NodeLabelItem;
import app.graph.NodeRealizer;

import java.awt.Graphics2D;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Renderer that puts each node and each edge into its own g element carrying an id. The labels
 * inside that element are then handled according to the grouping mode.
 */
public class SvgGraphRenderer extends SvgRenderer {

  /**
   * Grouping mode: nodes and edges are painted without any further
   * processing of their labels.
   */
  public final static byte MODE_NONE = 0;
  /**
   * Grouping mode: after painting, the text elements of the labels are
   * located; the text elements of a multi-line label are grouped within
   * a g element.
   */
  public final static byte MODE_SEPARATE = 1;
  /**
   * Grouping mode: the labels are painted separately, each within its
   * own g element.
   */
  public final static byte MODE_GROUPED = 2;
  /**
   * Grouping mode: the labels are temporarily replaced by wrappers that
   * paint each label within its own g element.
   */
  public final static byte MODE_TEXT = 3;

  /**
   * Only MODE_SEPARATE, MODE_GROUPED and MODE_TEXT change behaviour. Any other byte takes the
   * default branch and paints like MODE_NONE.
   */
  private byte groupingMode;

  /**
   * Initializes a new SvgGraphRenderer instance.
   */
  public SvgGraphRenderer() {
    groupingMode = MODE_TEXT;
  }

  /**
   * Calls {@link #beforeRender()} and paints the specified view.
   *
   * @param g    the specified Java 2D graphics context.
   * @param view the specified view.
   */
  @Override
  public void paint(Graphics2D g, GraphView view) {
    // The hook runs once per view paint, before the view is handed to the superclass.
    beforeRender();
    super.paint(g, view);
  }

  /**
   * Calls {@link #beforeRender()} and paints a quick preview of the specified view.
   *
   * @param g    the specified Java 2D graphics context.
   * @param view the specified view.
   */
  @Override
  public void paintSloppy(Graphics2D g, GraphView view) {
    beforeRender();
    super.paintSloppy(g, view);
  }

  /**
   * Renders the specified node realizer to the specified
   * Java 2D g context.
   *
   * @param g            the specified Java 2D graphics context.
   * @param nodeRealizer the node realizer to render.
   */
  @Override
  public void paintNodeView(Graphics2D g, NodeRealizer nodeRealizer) {
    paintNodeImpl(g, nodeRealizer, false);
  }

  /**
   * Renders a quick preview of the specified node.
   *
   * @param g            the specified Java 2D graphics context.
   * @param nodeRealizer the node realizer to render.
   */
  @Override
  public void paintNodeSloppy(Graphics2D g, NodeRealizer nodeRealizer) {
    paintNodeImpl(g, nodeRealizer, true);
  }

  /**
   * Renders the specified edge realizer to the specified
   * Java 2D g context.
   *
   * @param g           the specified Java 2D graphics context.
   * @param edgeRealizer the edge realizer to render.
   */
  @Override
  public void paintEdgeView(Graphics2D g, EdgeRealizer edgeRealizer) {
    paintEdgeImpl(g, edgeRealizer, false);
  }

  /**
   * Renders a quick preview of the specified edge.
   *
   * @param g           the specified Java 2D graphics context.
   * @param edgeRealizer the edge realizer to render.
   */
  @Override
  public void paintEdgeSloppy(Graphics2D g, EdgeRealizer edgeRealizer) {
    paintEdgeImpl(g, edgeRealizer, true);
  }

  /**
   * Paints the node realizer into a new g element whose id identifies
   * the node, handling the labels according to the grouping mode.
   */
  protected void paintNodeImpl(Graphics2D g, NodeRealizer nodeRealizer, boolean sloppy) {
    // The current top-level group is kept so it can be put back after painting. The new group is
    // appended before painting, so the node's elements land inside it in document order.
    Element parent = getTopLevelGroup();
    Element group = createElement("g");
    group.setAttribute("id", nodeId(nodeRealizer.getNode()));
    parent.appendChild(group);
    setTopLevelGroup(group);
    switch (getGroupingMode()) {
      case MODE_SEPARATE:
        paintNodesTextSplit(g, nodeRealizer, sloppy, group);
        break;
      case MODE_GROUPED:
        paintNodesOutlined(g, nodeRealizer, sloppy, group);
        break;
      case MODE_TEXT:
        paintNodesWrapped(g, nodeRealizer, sloppy, group);
        break;
      case MODE_NONE:
      default:
        if (sloppy) {
          super.paintNodeSloppy(g, nodeRealizer);
        } else {
          super.paintNodeView(g, nodeRealizer);
        }
    }
    // The parent is restored before onNodeGroup, so the callback sees the renderer's normal
    // top-level group.
    setTopLevelGroup(parent);
    onNodeGroup(nodeRealizer.getNode(), group);
  }

  private void paintNodesWrapped(Graphics2D g, NodeRealizer nodeRealizer, boolean sloppy, Element group) {
    int labelCount = nodeRealizer.labelCount();
    NodeLabelWrapper[] wrappers = new NodeLabelWrapper[labelCount];
    // Labels are removed from the highest index down, so the indices of labels not yet visited
    // stay valid. wrappers[i] always corresponds to original label i.
    for (int i = labelCount - 1; i > -1; i--) {
      NodeLabelItem labelItem = nodeRealizer.getLabel(i);
      wrappers[i] = new NodeLabelWrapper(this, group, labelItem);
      // remove the original label; the wrappers are installed below
      nodeRealizer.removeLabel(labelItem);
    }
    // Wrappers are installed in ascending order, the same order as the original labels.
    for (int i = 0; i < labelCount; i++) {
      nodeRealizer.addLabel(NodeLabelWrapper.attach(wrappers[i]));
    }
    // The originals are put back in finally, so the node keeps its own labels even if painting
    // throws.
    try {
      if (sloppy) {
        super.paintNodeSloppy(g, nodeRealizer);
      } else {
        super.paintNodeView(g, nodeRealizer);
      }
    } finally {
      // restore the original labels
      for (int i = labelCount - 1; i > -1; i--) {
        // Each call removes whatever label now sits at index i, which is a wrapper.
        nodeRealizer.removeLabel(nodeRealizer.getLabel(i));
      }
      for (int i = 0; i < labelCount; i++) {
        nodeRealizer.addLabel(NodeLabelWrapper.getOriginal(wrappers[i]));
      }
    }
  }

  /**
   * A sloppy paint gets no per-label groups. For a full paint, each label's visible flag is saved and
   * cleared for the realizer paint. Every label is then painted on its own into a separate g
   * element.
   */
  private void paintNodesOutlined(Graphics2D g, NodeRealizer nodeRealizer, boolean sloppy, Element group) {
    if (sloppy) {
      super.paintNodeSloppy(g, nodeRealizer);
    } else {
      int labelCount = nodeRealizer.labelCount();
      boolean[] visibleFlags = new boolean[labelCount];
      for (int i = 0; i < labelCount; i++) {
        NodeLabelItem labelItem = nodeRealizer.getLabel(i);
        visibleFlags[i] = labelItem.isVisible();
        labelItem.setVisible(false);
      }
      try {
        super.paintNodeView(g, nodeRealizer);
      } finally {
        // The saved flags are restored even when the realizer paint throws.
        for (int i = 0; i < labelCount; i++) {
          nodeRealizer.getLabel(i).setVisible(visibleFlags[i]);
        }
      }
      for (int i = 0; i < labelCount; i++) {
        NodeLabelItem labelItem = nodeRealizer.getLabel(i);
        Element labelGroup = createElement("g");
        group.appendChild(labelGroup);
        setTopLevelGroup(labelGroup);
        try {
          labelItem.paint(g);
        } finally {
          // The node group is restored and the callback fires even if painting the label throws.
          setTopLevelGroup(group);
          onNodeElement(labelItem, labelGroup);
        }
      }
    }
  }

  /**
   * Locates the text elements painted for the node labels and passes
   * them, grouped per multi-line label, to {@link #onNodeElement}.
   */
  private void paintNodesTextSplit(Graphics2D g, NodeRealizer nodeRealizer, boolean sloppy, Element group) {
    if (sloppy) {
      super.paintNodeSloppy(g, nodeRealizer);
    } else {
      super.paintNodeView(g, nodeRealizer);
    }

    // locate all text elements
    NodeList texts = group.getElementsByTagName("text");
    // getElementsByTagName returns a live list. Copying it keeps the indices stable while text
    // elements are moved into new groups below. Only this node's text is found, because the group
    // is fresh.
    Node[] textNodes = new Node[texts.getLength()];
    for (int i = 0; i < textNodes.length; i++) {
      textNodes[i] = texts.item(i);
    }

    int labelCount = nodeRealizer.labelCount();
    int currentText = 0;
    for (int i = 0; i < labelCount; i++) {
      NodeLabelItem labelItem = nodeRealizer.getLabel(i);
      // This assumes the realizer paint left one text element per line, in label order, and only
      // for labels with visible set and non-empty text. The line count ignores empty lines: "a\r\nb"
      // and "a\n\nb" both give 2.
      if (labelItem.isVisible() && !"".equals(labelItem.getText())) {
        int tokencount = new StringTokenizer(labelItem.getText(), "\n\r").countTokens();
        if (tokencount > 1) {
          Element labelGroup = createElement("g");
          // The new group takes the place of the label's first text element, so the document order
          // is kept.
          Node parent = textNodes[currentText].getParentNode();
          // add a group before the first text element of the label
          parent.insertBefore(labelGroup, textNodes[currentText]);
          // move the text elements of all lines into this group
          for (int j = 0; j < tokencount; j++) {
            Element child = (Element) textNodes[currentText];
            parent.removeChild(child);
            labelGroup.appendChild(child);
            currentText++;
          }
          onNodeElement(labelItem, labelGroup);
        } else {
          Element label = (Element) textNodes[currentText];
          onNodeElement(labelItem, label);
          currentText++;
        }
      }
    }
  }

  /**
   * Paints the edge realizer into a new g element whose id identifies
   * the edge, handling the labels according to the grouping mode.
   */
  protected void paintEdgeImpl(Graphics2D g, EdgeRealizer edgeRealizer, boolean sloppy) {
    // This mirrors paintNodeImpl for edges, with edgeId and onEdgeGroup.
    Element parent = getTopLevelGroup();
    Element group = createElement("g");
    group.setAttribute("id", edgeId(edgeRealizer.getEdge()));
    parent.appendChild(group);
    setTopLevelGroup(group);
    switch (getGroupingMode()) {
      case MODE_SEPARATE:
        paintEdgesTextSplit(g, edgeRealizer, sloppy, group);
        break;
      case MODE_GROUPED:
        paintEdgesOutlined(g, edgeRealizer, sloppy, group);
        break;
      case MODE_TEXT:
        paintEdgesWrapped(g, edgeRealizer, sloppy, group);
        break;
      case MODE_NONE:
      default:
        if (sloppy) {
          super.paintEdgeSloppy(g, edgeRealizer);
        } else {
          super.paintEdgeView(g, edgeRealizer);
        }
    }
    setTopLevelGroup(parent);
    onEdgeGroup(edgeRealizer.getEdge(), group);
  }

  private void paintEdgesWrapped(Graphics2D g, EdgeRealizer edgeRealizer, boolean sloppy, Element group) {
    int labelCount = edgeRealizer.labelCount();
    LabelWrapper[] wrappers = new LabelWrapper[labelCount];
    // The same reverse removal keeps indices valid, and wrappers[i] matches original label i.
    for (int i = labelCount - 1; i > -1; i--) {
      EdgeLabelItem labelItem = edgeRealizer.getLabel(i);
      wrappers[i] = new LabelWrapper(this, group, labelItem);
      // remove the original label; the wrappers are installed below
      edgeRealizer.removeLabel(labelItem);
    }
    for (int i = 0; i < labelCount; i++) {
      edgeRealizer.addLabel(LabelWrapper.attach(wrappers[i]));
    }
    try {
      if (sloppy) {
        super.paintEdgeSloppy(g, edgeRealizer);
      } else {
        super.paintEdgeView(g, edgeRealizer);
      }
    } finally {
        // restore the original labels
        for (int i = labelCount - 1; i > -1; i--) {
          edgeRealizer.removeLabel(edgeRealizer.getLabel(i));
        }
        for (int i = 0; i < labelCount; i++) {
          edgeRealizer.addLabel(LabelWrapper.getOriginal(wrappers[i]));
        }
    }
  }

  /**
   * This mirrors paintNodesOutlined, using edge labels and onEdgeElement.
   */
  private void paintEdgesOutlined(Graphics2D g, EdgeRealizer edgeRealizer, boolean sloppy, Element group) {
    if (sloppy) {
      super.paintEdgeSloppy(g, edgeRealizer);
    } else {
      int labelCount = edgeRealizer.labelCount();
      boolean[] visibleFlags = new boolean[labelCount];
      for (int i = 0; i < labelCount; i++) {
        EdgeLabelItem labelItem = edgeRealizer.getLabel(i);
        visibleFlags[i] = labelItem.isVisible();
        labelItem.setVisible(false);
      }
      try {
        super.paintEdgeView(g, edgeRealizer);
      } finally {
        for (int i = 0; i < labelCount; i++) {
          edgeRealizer.getLabel(i).setVisible(visibleFlags[i]);
        }
      }
      for (int i = 0; i < labelCount; i++) {
        EdgeLabelItem labelItem = edgeRealizer.getLabel(i);
        Element labelGroup = createElement("g");
        group.appendChild(labelGroup);
        setTopLevelGroup(labelGroup);
        try {
          labelItem.paint(g);
        } finally {
          setTopLevelGroup(group);
          onEdgeElement(labelItem, labelGroup);
        }
      }
    }
  }

  /**
   * Locates the text elements painted for the edge labels and passes
   * them, grouped per multi-line label, to {@link #onEdgeElement}.
   */
  private void paintEdgesTextSplit(Graphics2D g, EdgeRealizer edgeRealizer, boolean sloppy, final Element group) {
    if (sloppy) {
      super.paintEdgeSloppy(g, edgeRealizer);
    } else {
      super.paintEdgeView(g, edgeRealizer);
    }
    // locate all text elements
    int labelCount = edgeRealizer.labelCount();
    // A snapshot is taken, as for nodes, so moving elements cannot shift the indices. Labels are
    // counted with labelCount and fetched with getLabel.
    NodeList texts = group.getElementsByTagName("text");
    Node[] textNodes = new Node[texts.getLength()];
    for (int i = 0; i < textNodes.length; i++) {
      textNodes[i] = texts.item(i);
    }
    int currentText = 0;
    for (int i = 0; i < labelCount; i++) {
      EdgeLabelItem labelItem = edgeRealizer.getLabel(i);
      if (labelItem.isVisible() && !"".equals(labelItem.getText())) {
        int tokencount = new StringTokenizer(labelItem.getText(), "\n\r").countTokens();
        if (tokencount > 1) {
          Element labelGroup = createElement("g");
          Node parent = textNodes[currentText].getParentNode();
          // add a group before the first text element of the label
          parent.insertBefore(labelGroup, textNodes[currentText]);
          // move the text elements of all lines into this group
          for (int j = 0; j < tokencount; j++) {
            Element child = (Element) textNodes[currentText];
            parent.removeChild(child);
            labelGroup.appendChild(child);
            currentText++;
          }
          onEdgeElement(labelItem, labelGroup);
        } else {
          Element label = (Element) textNodes[currentText];
          onEdgeElement(labelItem, label);
          currentText++;
        }
      }
    }
  }

  /**
   * Callback method, which is invoked if a new SVG g element was
   * added for the specified node.
   *
   * @param node         the node, which has been painted.
   * @param groupElement the new g element.
   */
  protected void onNodeGroup(app.base.Node node, Element groupElement) {
  }

  /**
   * Callback method, which is invoked if a new SVG element
   * was added for the specified node label.
   *
   * @param nodeLabelItem the node label that was painted.
   * @param labelElement  the new element.
   */
  protected void onNodeElement(NodeLabelItem nodeLabelItem, Element labelElement) {
  }

  /**
   * Callback method, which is invoked if a new SVG g element was
   * added for the specified edge.
   *
   * @param edge         the edge that was painted.
   * @param groupElement the new g element.
   */
  protected void onEdgeGroup(Edge edge, Element groupElement) {
  }

  /**
   * Callback method, which is invoked if a new SVG element
   * was added for the specified edge label.
   *
   * @param edgeLabelItem the edge label that was painted.
   * @param labelElement  the new element.
   */
  protected void onEdgeElement(EdgeLabelItem edgeLabelItem, Element labelElement) {
  }

  /**
   * Callback method, which is invoked before the view
   * is rendered.
   */
  protected void beforeRender() {
  }

  /**
   * Returns the id to be used for nodes
   *
   * @param node the node to be identified
   * @return the node's id string
   */
  protected String nodeId(final app.base.Node node) {
    // Ids are unique only as far as index() values are. For example, index 7 gives "y.node.7".
    return "y.node." + node.index();
  }

  /**
   * Returns the id to be used for edges
   *
   * @param edge the edge to be identified
   * @return the edge's id string
   */
  protected String edgeId(final Edge edge) {
    // For example, index 3 gives "y.edge.3".
    return "y.edge." + edge.index();
  }

  public byte getGroupingMode() {
    return groupingMode;
  }

  /**
   * The value is stored unchecked; unknown values paint as MODE_NONE.
   */
  public void setGroupingMode(byte groupingMode) {
    this.groupingMode = groupingMode;
  }

}
