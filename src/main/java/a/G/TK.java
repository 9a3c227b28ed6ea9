package a.G;

/**
 * Descriptor that a label carries along (a label's info object).
 */
public interface TK {
}
