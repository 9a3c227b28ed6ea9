/*
 * One method, so a callback can be a lambda that receives each throwable.
 */
package app.graph;

/**
 * Receives a throwable.
 */
interface ThrowableCallback {
  void capture(Throwable t);
}
