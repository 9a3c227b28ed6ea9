package app.util;

/**
 * Accepts or rejects objects.
 */
public interface ObjectFilter {
  boolean accept(Object object);
}
