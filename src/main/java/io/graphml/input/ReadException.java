/*
 * Checked error raised while reading GraphML; its cause may be null.
 */
package io.graphml.input;

/**
 * Failure while reading GraphML.
 */
public class ReadException extends Exception {
  public ReadException(String message, Throwable cause) {
    super(message, cause);
  }
}
