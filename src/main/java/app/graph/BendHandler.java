/*
 * Policy an edge realizer asks to create, insert, find, drag and remove bends. Every method
 * receives the realizer and its bend list, and creation and insertion also take a neighbouring
 * bend and an int mode.
 */
package app.graph;

/**
 * Policy that creates, inserts, finds and removes the bends of an edge realizer.
 */
public interface BendHandler {
  int modeCode(EdgeRealizer edgeRealizer);

  Bend createNode(EdgeRealizer edgeRealizer, BendListBuilder bendList, double x, double y, Bend neighbour, int mode);

  void insertNode(EdgeRealizer edgeRealizer, BendListBuilder bendList, Bend bend, Bend neighbour, int mode);

  Bend findNodeAt(EdgeRealizer edgeRealizer, BendListBuilder bendList, double x, double y);

  void onNodeDrag(EdgeRealizer edgeRealizer, BendListBuilder bendList, Bend bend, double x, double y);

  Bend removeNode(EdgeRealizer edgeRealizer, BendListBuilder bendList, Bend bend);
}
