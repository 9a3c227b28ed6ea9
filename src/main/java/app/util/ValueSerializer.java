/*
 * Strategy that writes one value as text, given its declared type.
 */
package app.util;

import java.io.IOException;

/**
 * Turns values of one kind into text.
 */
public interface ValueSerializer {
  String serialize(Object value, Class type) throws IOException;
}
