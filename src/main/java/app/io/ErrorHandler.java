/*
 * Callback with one method, which receives the exception that stopped an import.
 */
package app.io;

/**
 * Receives the error that ended an import.
 */
public interface ErrorHandler {
  void error(Exception error);
}
