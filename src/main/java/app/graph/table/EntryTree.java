package app.graph.table;

/**
 * Top of a table's tree: its columns and its rows.
 */
public interface EntryTree extends BendList, LabelList {
}
