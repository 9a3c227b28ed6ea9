package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging of the library's warnings, through java.util.logging.
 */
public final class Log {
  private static final Logger LOGGER = Logger.getLogger("app");

  private Log() {
  }

  public static void log(String message) {
    LOGGER.warning(message);
  }

  public static void log(Throwable t) {
    LOGGER.log(Level.WARNING, String.valueOf(t.getMessage()), t);
  }
}
