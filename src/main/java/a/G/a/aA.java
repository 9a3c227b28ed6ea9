package a.G.a;

/**
 * Node handler key "a.G.a.aA" of a RealizerConfiguration: stored and returned by the registry; a
 * PainterChain calls nothing on it.
 */
public interface aA {
}
