package app.layout.ports;

/**
 * Result of {@link PortPlacer#createPlacement}.
 */
public interface PortPlacement {
}
