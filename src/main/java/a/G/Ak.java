package a.G;

/**
 * Node handler key "a.G.Ak" of a RealizerConfiguration: stored and returned by the registry; a
 * PainterChain calls nothing on it.
 */
public interface Ak {
}
