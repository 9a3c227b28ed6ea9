/*
 * Applies column widths to a table's column list. handleColumns walks the Columns element's
 * children in order through a ColumnNodeHandler, which is given this handler, the list and the
 * context.
 */
package io.graphml.writer;

import app.graph.table.BendEntry;
import app.graph.table.BendList;
import io.graphml.input.ReadContext;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the columns of a table node: each Column element gives the width of one column.
 */
class TableNodeHandler {
  /** Visits the children of the columns element with a ColumnNodeHandler. */
  void handleColumns(BendList container, Element columns, ReadContext context) {
    NodeVisitor visitor = new ColumnNodeHandler(this, container, context);
    Node child = columns.getFirstChild();
    // The walk ends after the last child, or as soon as accept returns false.
    while (child != null && visitor.accept(child)) {
      child = child.getNextSibling();
    }
  }

  void handleColumn(BendEntry column, Node node, ReadContext context) {
    // The node must be an Element; a non-numeric width throws NumberFormatException.
    column.setWidth(Double.parseDouble(((Element) node).getAttribute("width")));
  }
}
