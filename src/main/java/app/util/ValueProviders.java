/*
 * Static factories for data providers; of returns one that ignores its key and gives the same
 * value.
 */
package app.util;

import app.base.DataProvider;

/**
 * Data providers built from plain values.
 */
public final class ValueProviders {
  private ValueProviders() {
  }

  /** A provider that gives the value for every key. */
  public static DataProvider of(Object value) {
    return key -> value;
  }
}
