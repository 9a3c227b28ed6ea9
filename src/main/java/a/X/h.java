package a.X;

/**
 * Layout-side model object that a label carries along.
 */
public interface h {
}
