/*
 * Plain mutable holder of handler references under a fixed name; PainterChain reads painter,
 * portPainter, containsTest and intersectionTest directly and falls back to its defaults on null.
 */
package app.graph;

import a.G.*;
import a.G.a.aA;

/**
 * One named set of the 17 node handlers that drive a PainterChain; a null field means no handler.
 */
class RealizerConfiguration {
  final String name;
  Gf painter;
  qH qhHandler;
  Uw uwHandler;
  wp portPainter;
  wK containsTest;
  qL intersectionTest;
  Wd wdHandler;
  UC ucHandler;
  nI niHandler;
  UD udHandler;
  d dHandler;
  aA aaHandler;
  Gc gcHandler;
  w2 initializer;
  XJ xjHandler;
  Ak akHandler;
  GR grHandler;

  RealizerConfiguration(String name) {
    this.name = name;
  }
}
