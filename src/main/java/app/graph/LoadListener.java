/*
 * Callback that receives the result object once an import has finished.
 */
package app.graph;

/**
 * Told the result of a finished import.
 */
interface LoadListener {
  void loaded(Object result);
}
