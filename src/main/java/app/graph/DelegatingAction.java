/*
 * Swing action that, whatever name it is given, runs DELETE_SELECTION through its ActionSupport on
 * the editor resolved from the event.
 */
package app.graph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
    private final ActionSupport owner;

    DelegatingAction(ActionSupport owner, String name) {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.execute(ActionSupport.DELETE_SELECTION, this.owner.editorFor(event));
    }
}
