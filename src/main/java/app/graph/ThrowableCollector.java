/*
 * Stores each captured throwable in slot zero of the caller's shared array, overwriting any
 * earlier one.
 */
package app.graph;

class ThrowableCollector implements ThrowableCallback {
  private final ThrowableOwner owner;
  private final Throwable[] captured;

  ThrowableCollector(final ThrowableOwner owner, final Throwable[] captured) {
    this.owner = owner;
    this.captured = captured;
  }

  public void capture(final Throwable t) {
    captured[0] = t;
  }

}
