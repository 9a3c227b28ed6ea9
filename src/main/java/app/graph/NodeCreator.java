/*
 * Edits an edge realizer's bend list: bends are created at a point and placed before or after a
 * neighbouring bend, found from the segment under a point, or removed. Every change ends with
 * bendsChanged on the edge realizer. Dragging a bend needs no work here.
 */
package app.graph;

public class NodeCreator implements BendHandler {
    public int modeCode(EdgeRealizer edgeRealizer) {
        return 0;
    }

    public Bend createNode(EdgeRealizer edgeRealizer, BendListBuilder bendList, double x, double y, Bend neighbour, int mode) {
        Bend bend = new Bend(edgeRealizer, x, y);
        insertNode(edgeRealizer, bendList, bend, neighbour, mode);
        return bend;
    }

    // mode 0 places the bend before its neighbour, any other mode after it
    public void insertNode(EdgeRealizer edgeRealizer, BendListBuilder bendList, Bend bend, Bend neighbour, int mode) {
        boolean flag = NodeRealizer.stopLoop;
        if (mode == 0) {
            // When the neighbour is the first bend, or the last bend in the after-branch, the
            // list's end cell is used directly instead of searching for the neighbour's cell.
            if (bendList.size() > 0 && neighbour == bendList.first()) {
                bendList.insertBefore(bend, bendList.firstCell());
                if (!flag) {
                    edgeRealizer.bendsChanged();
                    return;
                }
            }
            bendList.insertBefore(bend, bendList.findCell(neighbour));
            if (!flag) {
                edgeRealizer.bendsChanged();
                return;
            }
        }
        if (bendList.size() > 0 && neighbour == bendList.last()) {
            bendList.insertAfter(bend, bendList.lastCell());
            if (flag) {
                bendList.insertAfter(bend, bendList.findCell(neighbour));
            }
        } else {
            bendList.insertAfter(bend, bendList.findCell(neighbour));
        }
        edgeRealizer.bendsChanged();
    }

    /**
     * A segment index from 1 to the bend count places the new bend after bend index-1, so with
     * three bends, index 2 inserts after the second bend. An index of 0 or one above the count
     * leaves creation to the edge realizer.
     */
    public Bend findNodeAt(EdgeRealizer edgeRealizer, BendListBuilder bendList, double x, double y) {
        int index = edgeRealizer.getSegmentIndex(x, y);
        if (index > 0 && index <= bendList.size()) {
            return createNode(edgeRealizer, bendList, x, y, (Bend) bendList.elementAt(index - 1), 1);
        }
        return edgeRealizer.createBend(x, y);
    }

    public void onNodeDrag(EdgeRealizer edgeRealizer, BendListBuilder bendList, Bend bend, double x, double y) {}

    public Bend removeNode(EdgeRealizer edgeRealizer, BendListBuilder bendList, Bend bend) {
        bendList.remove(bend);
        edgeRealizer.bendsChanged();
        return bend;
    }
}
