/*
 * Checked error raised while writing GraphML, for example when the transformer fails.
 */
package io.graphml.output;

/**
 * Failure while writing GraphML.
 */
public class WriteException extends Exception {
  public WriteException(String message, Throwable cause) {
    super(message, cause);
  }
}
