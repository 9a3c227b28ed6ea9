/*
 * Reads GraphML by SAX-parsing a Reader or InputSource into a SaxContentHandler that wraps the
 * current GraphMLHandler. It reports parser setup and parse errors as IOException.
 */
package graphml.writer;

import app.util.Log;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GraphMLReader {
  private GraphMLHandler handler;

  public GraphMLReader() {
    // The handler starts as null and can be set later through setHandler.
    this(null);
  }

  public GraphMLReader(final GraphMLHandler handler) {
    setHandler(handler);
  }

  public void read(final Reader reader) throws IOException {
    read(new InputSource(reader));
  }

  public void read(final InputSource in) throws IOException {
    try {
      // A new content handler is built on each call from the handler field, so a setHandler call
      // affects later reads.
      parse(in, new SaxContentHandler(handler));
    }
    catch (ParserConfigurationException ec) {
      Log.log(ec);
      throw new IOException("Could not initialize XML Parser: " + ec.getMessage());
    }
    catch (SAXException saxe) {
      Log.log(saxe);
      throw new IOException("An error occurred while parsing: " + saxe.getMessage());
    }
  }

  /**
   * By default this delegates to SaxParsing.parse; subclasses can override it to change how the
   * content handler is fed.
   */
  protected void parse(final InputSource in, final ContentHandler contentHandler)
          throws IOException, ParserConfigurationException, SAXException {
    SaxParsing.parse(in, contentHandler);
  }

  public GraphMLHandler getHandler() {
    return handler;
  }

  public void setHandler(final GraphMLHandler h) {
    handler = h;
  }

}
