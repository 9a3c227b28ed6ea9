/*
 * Mutable holder that stays pending until setReference stores a reference, which also clears
 * pending and runs every registered listener in order of registration.
 */
package app.reference;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reference of an owner; pending until the reference is set, then its listeners are
 * told.
 */
public class ReferenceHolder {
  private final List<Runnable> listeners = new ArrayList<>();
  private boolean pending;
  private Object owner;
  private Reference reference;

  public void setPending(boolean pending) {
    this.pending = pending;
  }

  public void setOwner(Object owner) {
    this.owner = owner;
  }

  /** Runs when the reference is set. */
  public void addListener(Runnable listener) {
    listeners.add(listener);
  }

  /** Sets the reference, ends the pending state and tells the listeners. */
  public void setReference(Reference reference) {
    this.reference = reference;
    this.pending = false;
    // Iterates a copy, so a listener may add listeners without breaking the loop; those run only
    // on a later setReference.
    for (Runnable listener : new ArrayList<>(listeners)) {
      listener.run();
    }
  }
}
