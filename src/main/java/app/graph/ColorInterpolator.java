package app.graph;

import java.awt.Color;

/**
 * Helper class to interpolate between two colors, including their alpha.
 */
final class ColorInterpolator {

  static final int RED=0;
  static final int GREEN=1;
  static final int BLUE=2;
  static final int ALPHA=3;
  private final int[] startComponents;
  private final int[] endComponents;

  public ColorInterpolator( final Color start, final Color end )
  {
    startComponents = new int[] { start.getRed(), start.getGreen(), start.getBlue(), start.getAlpha() };
    endComponents = new int[] { end.getRed(), end.getGreen(), end.getBlue(), end.getAlpha() };
  }
  
  /**
   * alpha 0 gives the start color and 1 gives the end color. A channel going from 200 to 100 at
   * 0.25 gives 175, and the cast truncates. Values outside 0..1 can push a channel outside 0..255,
   * which Color rejects.
   */
  public Color interpolate( double alpha )
  {
    double rest = 1.0 - alpha;
    return new Color( 
        (int)(( rest * startComponents[RED] )+( alpha * endComponents[RED] )), 
        (int)(( rest * startComponents[GREEN] )+( alpha * endComponents[GREEN] )), 
        (int)(( rest * startComponents[BLUE] )+( alpha * endComponents[BLUE] )),
        (int)(( rest * startComponents[ALPHA] )+( alpha * endComponents[ALPHA] )));
  }
  
  /**
   * Returns null when both colors are null, so callers must check. With one color missing, the
   * other fades from or to its fully transparent version.
   */
  static ColorInterpolator create(final Color bgColor, final Color fgColor) {
    if (null != bgColor) {
      if (null != fgColor) {
        // Both colors available. Just interpolate
        return new ColorInterpolator(bgColor, fgColor);
      } else {
        // Use background color as foreground color but set alpha to "0" 
        Color faintBg = withZeroAlpha(bgColor);
        return new ColorInterpolator(bgColor, faintBg);
      }
    } else {
      if (null != fgColor) {
        // Use foreground color as background color but set alpha to "0", that
        // way it won't be visible.
        Color faintFg = withZeroAlpha(fgColor);
        return new ColorInterpolator(faintFg, fgColor);
      } else {
        // No colors available. Return null
        return null;
      }
    }
  }

  private static Color withZeroAlpha(final Color color) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), 0);
  }

}
