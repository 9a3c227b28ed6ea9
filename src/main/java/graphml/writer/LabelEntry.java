package graphml.writer;

/**
 * The label names of one labeled edge and the edge's id.
 */
public record LabelEntry(String name1, String name2, int edgeId) {
}
