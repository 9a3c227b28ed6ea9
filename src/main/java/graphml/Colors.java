/*
 * Static colour formatting.
 */
package graphml;

import java.awt.Color;

/**
 * Colours as text in the graph files.
 */
public final class Colors {
  private Colors() {
  }

  /** The colour as #RRGGBB. */
  public static String encode(Color color) {
    // Alpha is dropped; for example (255, 128, 0) gives #FF8000.
    return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
  }
}
