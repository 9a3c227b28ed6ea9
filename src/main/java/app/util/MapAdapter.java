package app.util;

import app.base.DataProvider;

/**
 * Base for read-only maps: subclasses answer {@link #get(Object)}.
 */
public abstract class MapAdapter implements DataProvider {
}
