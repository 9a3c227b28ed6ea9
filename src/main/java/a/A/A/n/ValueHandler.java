/*
 * Handlers read one value node each and report the result through the event.
 */
package a.A.A.n;

import io.graphml.input.ReadException;

/**
 * Read handler for a value: reads the event's XML node and gives the event its result.
 */
public interface ValueHandler {
  void read(ValueReadEvent event) throws ReadException;
}
