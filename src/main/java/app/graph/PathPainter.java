/*
 * Callback to draw an edge's path using its realizer and bend builder.
 */
package app.graph;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public interface PathPainter {
    void paint(EdgeRealizer realizer, BendListBuilder builder, GeneralPath path, Graphics2D graphics);
}
