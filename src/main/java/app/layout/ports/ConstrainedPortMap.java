package app.layout.ports;

import app.util.MapAdapter;

import java.util.HashMap;

/**
 * A map which looks keys up in the "ANY" side target port constraints first
 * and falls back to the map of its owner.
 */
class ConstrainedPortMap extends MapAdapter {

    /**
     * An "ANY" side constraints map.
     */
    private final HashMap anySideTargetPortConstraints;

    /**
     * The parent instance.
     */
    private final PortConstraintResolver owner;

    /**
     * Creates a new instance.
     * 
     * @param owner1 the owner  
     * @param targetPortConstraints an "ANY" side constraints map
     */
    ConstrainedPortMap(final PortConstraintResolver owner1,
                       final HashMap targetPortConstraints) {
        super();
        this.owner = owner1;

        // Held by reference, so later changes to the map are seen by get.
        this.anySideTargetPortConstraints = targetPortConstraints;
    }

    public Object get(Object key) {
        // containsKey is used, so a key mapped to null here still hides the owner's entry.
        if (anySideTargetPortConstraints.containsKey(key)) {
            return anySideTargetPortConstraints.get(key);
        }
        
        // Keys missing from the "ANY" side map are looked up in the owner's target port
        // constraints.
        return PortConstraintResolver.getTargetPortConstraints(owner).get(
                key);
    }
}
