/*
 * Static helpers for references; wrap gives a new Wrapped object on every call, holding the given
 * reference as its target.
 */
package app.reference;

/**
 * Reference helpers.
 */
public final class References {
  private References() {
  }

  /** A new reference standing for the given one. */
  public static Reference wrap(Reference reference) {
    return new Wrapped(reference);
  }

  /** Reference that stands for another. */
  static final class Wrapped implements Reference {
    final Reference target;

    Wrapped(Reference target) {
      this.target = target;
    }
  }
}
