/*
 * Checks that a drag anchor and a point drag handle drop the part of a move that lies along their
 * fixed axis.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Node;
import app.geom.Point;
import org.junit.jupiter.api.Test;

class AnchorsTest {
  @Test
  void anchorsMoveOnlyAlongTheirFreeAxes() {
    GraphView g = new GraphView();
    Node s = g.createSizedNode(50, 50, 30, 30, "");
    EdgeRealizer er = g.getEdgeRealizer(g.createDefaultEdge(s, g.createSizedNode(250, 50, 30, 30, "")));
    Bend bend = er.appendBend(150, 50);
    // The bend at (150, 50) is moved by (20, 30), but only x changes, so it ends at (170, 50).
    new DragAnchor(bend, bend.toPoint(), (byte) 1).moveBy(20, 30);
    assertEquals(new Point(170, 50), bend.toPoint());
    Port port = new Port(0, 0);
    g.getNodeRealizer(s).addPort(port);
    Port.setSourcePort(port, er);
    PointDragHandle handle = new PointDragHandle(port, er.getSourcePort(), new Point(50, 50), (byte) 2);
    // the port would snap to the node's border; the edge end follows the pointer
    assertEquals(new Point(50, 65), handle.getSnapPoint(7, 40));
    // Of the (7, 10) move only y applies: 50 + 10 gives 60 for both the edge's source point and
    // the port, with x kept at 50.
    handle.moveBy(7, 10);
    assertEquals(new Point(50, 60), g.getSourcePointAbs(er.getEdge()));
    assertEquals(new Point(50, 60), port.getLocation());
  }
}
