/*
 * Turns slider changes into zoom changes on the owner's view. The owner's adjusting flag is
 * checked first, so changes made while it is set are ignored.
 */
package app.graph;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Used to translate the slider's value into a zoom factor.
 */
class ZoomSliderListener implements ChangeListener 
{
  private final ZoomPanel owner;
  
  ZoomSliderListener(final ZoomPanel owner) {
    this.owner = owner;
  }
  
  /**
   * {@inheritDoc}
   */
  public void stateChanged(ChangeEvent e) 
  {
    if(!ZoomPanel.isAdjusting(owner)){
      ZoomPanel.setAdjusting(owner, true);

      // The slider value is a base-10 exponent in hundredths: 100 gives 10, 0 gives 1, -100 gives
      // 0.1.
      final double scale = Math.pow(10, ((JSlider)e.getSource()).getValue()/100.0);
      owner.view.setZoom(scale);
      owner.view.refresh();

      ZoomPanel.setAdjusting(owner, false); 
    }
  }
}
