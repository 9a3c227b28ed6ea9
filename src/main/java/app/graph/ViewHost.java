/*
 * Contract for whatever hosts a graph view: graph, refresh, view bounds, frame and component.
 */
package app.graph;

import java.awt.Component;
import java.awt.Frame;

public interface ViewHost {
  GraphView getGraph();
  void refresh();
  void setViewBounds(double x, double y, double width, double height);
  Frame getFrame();
  Component getComponent();
}
