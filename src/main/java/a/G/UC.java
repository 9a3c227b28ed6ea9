package a.G;

/**
 * Node handler key "a.G.UC" of a RealizerConfiguration: stored and returned by the registry; a
 * PainterChain calls nothing on it.
 */
public interface UC {
}
