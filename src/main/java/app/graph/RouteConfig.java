/*
 * A plain holder whose handler fields are read and written one by one after construction.
 */
package app.graph;

/**
 * One named set of the 16 edge handlers that drive a ClassRegistry; a null field means no handler.
 */
class RouteConfig {
  /**
   * The only field fixed at construction; it identifies the set.
   */
  final String name;
  EdgePainter pathPainter;
  J handlerJ;
  ir irHandler;
  W5 w5Handler;
  iN iNHandler;
  PathCalculator pathCalculator;
  XW xwHandler;
  X xHandler;
  Gg ggHandler;
  as asHandler;
  BendHandler bendHandler;
  AP apHandler;
  i1 i1Handler;
  RealizerInstaller installer;
  Uk ukHandler;
  wD pathFinder;

  RouteConfig(String name) {
    this.name = name;
  }
}
