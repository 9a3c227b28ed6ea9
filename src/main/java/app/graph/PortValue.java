/*
 * Port painter that outlines each port's SIZE box in the node's line colour, in the order the
 * node's ports iterator yields them.
 */
package app.graph;

import a.G.wp;
import java.awt.Graphics2D;
import java.util.Iterator;

/**
 * Default port painter handler: outlines the box of each of the node's ports in the node's line
 * colour.
 */
public class PortValue implements wp {
  public void paintPorts(NodeRealizer context, Graphics2D graphics) {
    for (Iterator ports = context.ports(); ports.hasNext();) {
      graphics.setColor(context.getLineColor());
      graphics.draw(Port.getBounds((Port) ports.next()));
    }
  }
}
