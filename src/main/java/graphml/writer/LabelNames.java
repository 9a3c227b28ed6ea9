/*
 * Gives each distinct edge label text a generated name, counting up from label0; a null text gets
 * no name.
 */
package graphml.writer;

import app.graph.GraphView;
import app.graph.label.EdgeLabelState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names of the edge label texts of a file, "label0", "label1", ... in order of first use (equal
 * texts share a name), and the entries of the labeled edges written.
 */
public class LabelNames {
  private final Map<String, String> names = new HashMap<>();
  private final List<LabelEntry> entries = new ArrayList<>();

  /** The name of the text, or null for no text. */
  public String resolve(GraphView graph, String text, EdgeLabelState state) {
    if (text == null) {
      return null;
    }
    // computeIfAbsent reads the size before inserting, so the texts "a", "b", "a" become label0,
    // label1, label0.
    return names.computeIfAbsent(text, t -> "label" + names.size());
  }

  public List<LabelEntry> getEntries() {
    return entries;
  }
}
