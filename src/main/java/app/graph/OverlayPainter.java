/*
 * Paints the background first, then the foreground on top.
 */
package app.graph;

import java.awt.Graphics2D;

class OverlayPainter extends BasePainter {
    void paint(Graphics2D graphics) {
        paintBackground(graphics);
        paintForeground(graphics);
    }
}
