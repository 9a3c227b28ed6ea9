package app.graph.table;

/**
 * Container of table columns.
 */
public interface BendList {
  int bendEntryCount();

  BendEntry getBendEntry(int index);
}
