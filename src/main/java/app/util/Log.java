/*
 * Static helpers that log at WARNING level through one java.util.logging logger named app.
 */
package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Warnings of the library, written to the "app" logger.
 */
public final class Log {
  private static final Logger LOGGER = Logger.getLogger("app");

  private Log() {
  }

  public static void log(String message) {
    LOGGER.warning(message);
  }

  /** The exception's message with its stack trace. */
  public static void log(Throwable t) {
    // A null message is logged as the text null.
    LOGGER.log(Level.WARNING, String.valueOf(t.getMessage()), t);
  }
}
