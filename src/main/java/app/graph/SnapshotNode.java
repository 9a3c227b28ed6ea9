/*
 * Realizer that draws a Snapshot's image stretched over its current box.
 */
package app.graph;

import java.awt.Graphics2D;

/**
 * Drawable showing a snapshot; its box starts as the snapshot's region.
 */
class SnapshotNode extends NodeRealizer {
  private final Snapshot snapshot;

  SnapshotNode(Snapshot snapshot) {
    this.snapshot = snapshot;
    setFrame(snapshot.region);
  }

  public NodeRealizer createCopy() {
    // The copy shares the same Snapshot and image. Its box starts as the snapshot's region and is
    // then replaced by this node's current box.
    SnapshotNode copy = new SnapshotNode(snapshot);
    copy.setFrame(new java.awt.geom.Rectangle2D.Double(getX(), getY(), getWidth(), getHeight()));
    return copy;
  }

  /** Draws the picture scaled into the box. */
  public void paint(Graphics2D g) {
    // Position and size are rounded to whole pixels, and no image observer is passed.
    g.drawImage(snapshot.image, (int) Math.round(getX()), (int) Math.round(getY()),
        (int) Math.round(getWidth()), (int) Math.round(getHeight()), null);
  }
}
