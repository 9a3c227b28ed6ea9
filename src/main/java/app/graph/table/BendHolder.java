/*
 * Gives access to the single entry tree that holds a table's columns and rows.
 */
package app.graph.table;

/**
 * Node realizer that holds a table: columns and rows in one entry tree.
 */
public interface BendHolder {
  EntryTree getEntryTree();
}
