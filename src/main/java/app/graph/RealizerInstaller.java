/*
 * Single-method callback that receives the realizer to set up.
 */
package app.graph;

/**
 * Installer handler of a RouteConfig: sets up an edge realizer each time the configuration is
 * applied to it.
 */
public interface RealizerInstaller {
  void install(ClassRegistry realizer);
}
