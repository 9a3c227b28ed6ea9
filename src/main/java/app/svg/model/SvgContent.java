/*
 * Reads a reader to its end once and keeps the text as an immutable string.
 */
package app.svg.model;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;

/**
 * SVG content, read in full from a reader.
 */
public class SvgContent {
  private final String content;

  public SvgContent(Reader in) {
    StringWriter text = new StringWriter();
    try {
      // The reader is not closed here; I/O failures surface as UncheckedIOException.
      in.transferTo(text);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    content = text.toString();
  }

  public String getContent() {
    return content;
  }
}
