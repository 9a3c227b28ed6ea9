/*
 * Undo hook for one item: undo removes it from the owner's current target and redo adds it back,
 * doing nothing while that target is null.
 */
package app.graph;

class ItemCallback implements ItemListener {
    private final NodeRealizer item;
    private final ItemOwner owner;

    ItemCallback(ItemOwner owner, NodeRealizer item) {
        this.owner = owner;
        this.item = item;
    }

    public void undo() {
        if (this.owner.target != null) {
            this.owner.target.removeItem(this.item);
        }
    }

    public void redo() {
        if (this.owner.target != null) {
            this.owner.target.addItem(this.item);
        }
    }
}
