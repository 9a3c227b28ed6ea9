/*
 * Base view mapping whose node and edge lookups between the source and target graphs all go
 * through one MappingHelper built from the graphs and the mapping. apply runs the inherited apply
 * first and only then resets the helper.
 */
package app.graph;

import app.base.Edge;
import app.base.Node;
import a.mapping.Mapping;

abstract class MappedView extends ViewMapping {
    final MappingHelper helper;

    MappedView(GraphView source, Mapping mapping, GraphView target) {
        super((byte) 1);
        this.helper = new MappingHelper(source, mapping, target);
    }

    public GraphView getSourceGraph() {
        return this.helper.sourceGraph;
    }

    public GraphView getTargetGraph() {
        return this.helper.targetGraph;
    }

    public Node getTargetNode(Node node) {
        return this.helper.toTarget(node);
    }

    public Node getSourceNode(Node node) {
        return this.helper.toSource(node);
    }

    public Edge getSourceEdge(Edge edge) {
        return this.helper.toSource(edge);
    }

    public Edge getTargetEdge(Edge edge) {
        return this.helper.toTarget(edge);
    }

    void apply(GraphView graph) {
        super.apply(graph);
        this.helper.reset();
    }
}
