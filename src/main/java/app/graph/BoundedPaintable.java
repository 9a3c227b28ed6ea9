package app.graph;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Interface for objects that implement both the paint and getBounds method.
 */
public interface BoundedPaintable 
{
  void paint(Graphics2D gfx);
  
  /**
   * The bounds should cover everything that paint draws.
   */
  Rectangle getBounds();
}
