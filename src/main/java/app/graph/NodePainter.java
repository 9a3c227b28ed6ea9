/*
 * Callback that draws a given port onto a Graphics2D context.
 */
package app.graph;

import java.awt.Graphics2D;

public interface NodePainter {
    void paint(Port port, Graphics2D graphics);
}
