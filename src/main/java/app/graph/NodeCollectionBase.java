/*
 * Node base that keeps a NodeList: empty, holding one node, or the caller's own list object stored
 * without copying, so later add calls change that list.
 */
package app.graph;

import app.base.Graph;
import app.base.Node;
import app.base.NodeList;

abstract class NodeCollectionBase extends NodeBase {
    final NodeList nodes;

    NodeCollectionBase(Graph graph) {
        super(graph);
        this.nodes = new NodeList();
    }

    NodeCollectionBase(Graph graph, Node node) {
        super(graph);
        this.nodes = new NodeList(node);
    }

    NodeCollectionBase(Graph graph, NodeList nodes) {
        super(graph);
        this.nodes = nodes;
    }

    void add(Node node) {
        this.nodes.add(node);
    }
}
