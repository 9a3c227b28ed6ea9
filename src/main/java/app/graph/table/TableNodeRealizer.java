/*
 * Node realizer that owns one entry tree. createCopy goes through the private copy constructor,
 * which copies the base realizer and builds a new tree, so a copy shares no columns or rows with
 * its source.
 */
package app.graph.table;

import app.graph.NodeRealizer;

/**
 * Node realizer of a table: a box painted as any node's, with its columns and rows in one entry
 * tree.
 */
public class TableNodeRealizer extends NodeRealizer implements BendHolder {
  private final EntryTree tree;

  public TableNodeRealizer(EntryTree tree) {
    this.tree = tree;
  }

  /** Copies the box, labels and ports, and the columns and rows. */
  private TableNodeRealizer(TableNodeRealizer source) {
    super(source);
    // A new tree, so changing the copy's columns, rows or selection leaves the source as it was.
    this.tree = new EntryTree(source.tree);
  }

  public NodeRealizer createCopy() {
    return new TableNodeRealizer(this);
  }

  public EntryTree getEntryTree() {
    return tree;
  }
}
