package app.layout.ports;

/**
 * Where a port placement is asked for; see {@link PortPlacer#createPlacement}.
 */
public interface Location {
}
