package app.svg.model;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * SVG content, read in full from a reader.
 */
public class SvgContent {
  private final String content;

  public SvgContent(Reader in) {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[4096];
    try {
      for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
        text.append(buffer, 0, n);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    content = text.toString();
  }

  public String getContent() {
    return content;
  }
}
