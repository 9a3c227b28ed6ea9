/*
 * The slider's range of -200..200 covers zooms from 0.01 to 100. The buttons move the slider by
 * STEP, and ZoomSliderListener reacts to slider changes. Zoom changes on the canvas come back
 * through the Zoom property listener.
 */
package app.graph;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Zoom control of a canvas: a vertical slider whose value v stands for the zoom 10^(v/100),
 * between a zoom-in and a zoom-out button. It follows zoom changes of the canvas; the adjusting
 * flag keeps slider and canvas from feeding each other.
 */
public class ZoomPanel extends JPanel {
  /** Slider steps per button press: a factor of 10^0.1. */
  static final int STEP = 10;

  final LabelEditor view;
  final JSlider slider = new JSlider(JSlider.VERTICAL, -200, 200, 0);
  private boolean adjusting;

  public ZoomPanel(LabelEditor view) {
    super(new BorderLayout());
    this.view = view;
    slider.addChangeListener(new ZoomSliderListener(this));
    JButton in = new JButton(new ZoomIcon(this, true));
    JButton out = new JButton(new ZoomIcon(this, false));
    in.addActionListener(e -> slider.setValue(slider.getValue() + STEP));
    out.addActionListener(e -> slider.setValue(slider.getValue() - STEP));
    add(in, BorderLayout.NORTH);
    add(slider, BorderLayout.CENTER);
    add(out, BorderLayout.SOUTH);
    view.addPropertyChangeListener("Zoom", e -> {
      if (!adjusting) {
        // The flag stays set around setValue so the slider listener can tell this change apart
        // from the user's; isAdjusting and setAdjusting give it that access.
        adjusting = true;
        // Zoom 2 gives round(100*log10 2) = 30. Zoom 1000 gives 300, which JSlider clamps to 200.
        slider.setValue((int) Math.round(100 * Math.log10(view.getZoom())));
        adjusting = false;
      }
    });
  }

  static boolean isAdjusting(ZoomPanel panel) {
    return panel.adjusting;
  }

  static void setAdjusting(ZoomPanel panel, boolean adjusting) {
    panel.adjusting = adjusting;
  }
}
