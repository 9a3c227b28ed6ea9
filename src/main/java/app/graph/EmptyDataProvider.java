/*
 * Lookups always miss, so callers get null whatever key they pass.
 */
package app.graph;

import app.base.DataProvider;

/**
 * Gives null for every key.
 */
class EmptyDataProvider implements DataProvider {
  public Object get(Object key) {
    return null;
  }
}
