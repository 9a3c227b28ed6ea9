package app.reference;

/**
 * Reference to content loaded on demand (type only).
 */
public interface Reference {
}
