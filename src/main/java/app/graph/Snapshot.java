/*
 * Pairs an image with its world region. The region is copied at construction; the image is shared.
 */
package app.graph;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Picture of a region of the world.
 */
class Snapshot {
  final BufferedImage image;
  final Rectangle region;

  Snapshot(BufferedImage image, Rectangle region) {
    this.image = image;
    this.region = new Rectangle(region);
  }
}
