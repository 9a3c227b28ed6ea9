package app.graph.table;

/**
 * Top of a table's tree; an implementation is a BendList holding the columns and a LabelList
 * holding the rows.
 */
public interface EntryTree extends LabelList {
}
