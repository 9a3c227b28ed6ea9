/*
 * Indexed read access shared by EntryTree and Label, so Label.copies can recurse over both.
 */
package app.graph.table;

/**
 * Container of table rows.
 */
public interface LabelList {
  int labelCount();

  Label getLabel(int index);
}
