package app.graph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * small helper class containing an icon-implementation
 * which can be used for the zoom in and zoom out buttons
 */
class ZoomIcon implements Icon
{
  private final boolean ZOOM_IN;
  
  private final ZoomPanel zoomControl;
  
  ZoomIcon(ZoomPanel zoomControl, boolean zoomIn)
  {
    this.zoomControl=zoomControl;
    ZOOM_IN=zoomIn;
  }
  
  
  /**
   * {@inheritDoc}
   */
  public void paintIcon(Component c, Graphics g, int x, int y) 
  {
    // Works on a copy so color changes do not reach the caller's Graphics. The copy is disposed at
    // the end.
    g = g.create();
    g.setColor(Color.white);
    // Fills 14 of the 16 pixels, leaving a one-pixel margin. The bars cross at x+8, y+8.
    g.fillRect(x+1, y+1, 14, 14);
    g.setColor(Color.black);
    if(ZOOM_IN)
    {
      g.drawLine(x+8, y+4, x+8, y+12);
      g.drawLine(x+4, y+8, x+12, y+8);
    }
    else
    {
      // Zoom out draws only the horizontal bar.
      g.drawLine(x+4, y+8, x+12, y+8);
    }
    g.dispose();
  }

  /**
   * {@inheritDoc}
   */
  public int getIconWidth() 
  {
    return 16;
  }

  /**
   * {@inheritDoc}
   */
  public int getIconHeight() 
  {
    return 16;
  }
}
