/*
 * Parses an input with a parser from the platform's SAXParserFactory and sends every event to the
 * given content handler.
 */
package graphml.writer;

import java.io.IOException;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Runs the JDK's SAX parser (with secure processing) over an input.
 */
public final class SaxParsing {
  private SaxParsing() {
  }

  public static void parse(InputSource in, ContentHandler handler)
      throws IOException, ParserConfigurationException, SAXException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // Secure processing makes the parser enforce its processing limits. The factory is left
    // non-namespace-aware, so handlers match on qualified names as written.
    factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(handler);
    reader.parse(in);
  }
}
