/*
 * Runnable that, when run, calls update on the DeferredOwner given at construction.
 */
package app.graph;

class DeferredUpdate implements Runnable {
    private final DeferredOwner owner;

    DeferredUpdate(DeferredOwner owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.update();
    }
}
