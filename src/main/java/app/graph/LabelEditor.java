/*
 * Shows a graph on a Swing canvas and maps between pixels and world coordinates with two values:
 * the zoom and the world point at the top-left corner (view = (world - viewPoint) * zoom). Changes
 * to the graph, the selection, the view point or the drawables all go through refresh. refresh is
 * held back while beginUpdate calls are open and repaints once when the last endUpdate closes
 * them. A private Listener, registered with the graph and with the component's mouse events,
 * repaints on graph events and passes mouse events to the modes that report themselves active.
 * Label editing places a JTextField child over the label until finishEdit copies its text back.
 */
package app.graph;

import app.base.GraphChangeEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Swing canvas that shows a GraphView. It paints the graph through a GraphContentPainter at its
 * zoom, with its view point (the world coordinates of its top-left corner); converts between view
 * and world coordinates; scrolls (mouse wheel) and zooms (control and mouse wheel); repaints when
 * the graph changes; hands its mouse events to its active view modes; and edits labels in place.
 * It starts with the graph's edit mode.
 */
public class LabelEditor extends JComponent implements ViewHost, RenderTarget {
  /** Pixels scrolled per wheel notch. */
  static final int SCROLL_STEP = 20;
  /** Zoom factor per wheel notch with control held. */
  static final double WHEEL_ZOOM = 1.2;

  private GraphView graph;
  private final GraphContentPainter painter = new GraphPainter();
  private double zoom = 1;
  private double viewX;
  private double viewY;
  private double gridResolution;
  private int verticalPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
  private int horizontalPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
  /**
   * Number of open beginUpdate calls; refresh repaints only when it is 0.
   */
  private int updateDepth;
  private final List<ViewMode> viewModes = new ArrayList<>();
  private final ArrayList<NodeRealizer> items = new ArrayList<>();
  private LabelItem editedLabel;
  private JTextField editor;
  private final Listener listener = new Listener();

  public LabelEditor(GraphView graph) {
    setOpaque(true);
    setBackground(Color.WHITE);
    // setGraph calls graph.addView, so a null graph fails here, before any listener or mode is
    // added.
    setGraph(graph);
    addMouseListener(listener);
    addMouseMotionListener(listener);
    addMouseWheelListener(listener);
    addViewMode(graph.createEditMode());
  }

  public GraphView getGraph() {
    return graph;
  }

  /**
   * Shows another graph; fires the property "Graph2D".
   */
  public void setGraph(GraphView graph) {
    GraphView old = this.graph;
    if (old != null) {
      old.removeView(this);
      // The casts pick between the two removeGraphListener and addGraphListener overloads, since
      // Listener implements both listener types.
      old.removeGraphListener((GraphListener) listener);
      old.removeGraphListener((app.base.GraphListener) listener);
      old.removeSelectionListener(listener);
    }
    this.graph = graph;
    graph.addView(this);
    graph.addGraphListener((GraphListener) listener);
    graph.addGraphListener((app.base.GraphListener) listener);
    graph.addSelectionListener(listener);
    // Fired after the new listeners are attached, so a property listener that reads the canvas
    // finds it already wired to the new graph.
    firePropertyChange("Graph2D", old, graph);
    refresh();
  }

  /** Repaints, or within beginUpdate and endUpdate, leaves it to endUpdate. */
  public void refresh() {
    if (updateDepth == 0) {
      repaint();
    }
  }

  public void beginUpdate() {
    updateDepth++;
  }

  public void endUpdate() {
    // Each endUpdate must match a beginUpdate. With nested pairs, going from depth 2 to 1 paints
    // nothing, and going from 1 to 0 calls refresh.
    if (--updateDepth == 0) {
      refresh();
    }
  }

  /** Lays the view out again and repaints it. */
  public void updateViewport() {
    revalidate();
    refresh();
  }

  public int getVerticalScrollBarPolicy() {
    return verticalPolicy;
  }

  public int getHorizontalScrollBarPolicy() {
    return horizontalPolicy;
  }

  /** Scroll bar policies (ScrollPaneConstants) of the view, kept for the controls that show its scroll bars. */
  public void setScrollBarPolicy(int vertical, int horizontal) {
    this.verticalPolicy = vertical;
    this.horizontalPolicy = horizontal;
  }

  /** The object registered for the type as a client property, or null. */
  public Object get(Class type) {
    return getClientProperty(type);
  }

  /** Repaints the part of the view that shows the given world rectangle. */
  public void setViewBounds(double x, double y, double width, double height) {
    // Example: view point (0, 0), zoom 2 and world rectangle (10, 10, 5, 5) repaint 12 by 12
    // pixels from (19, 19); the extra pixel on each side covers rounding of the edges.
    repaint(toViewCoordX(x) - 1, toViewCoordY(y) - 1, (int) Math.ceil(width * zoom) + 2, (int) Math.ceil(height * zoom) + 2);
  }

  public Frame getFrame() {
    return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  public Component getComponent() {
    return this;
  }

  public ViewHost getContext() {
    return this;
  }

  public double getZoom() {
    return zoom;
  }

  /**
   * Zooms about the centre of the view; fires the property "Zoom".
   */
  public void setZoom(double zoom) {
    // The centre is read at the old zoom and set again at the new one, so the world point in the
    // middle of the canvas stays in place.
    Point2D center = getCenter();
    double old = this.zoom;
    this.zoom = zoom;
    setCenter(center.getX(), center.getY());
    firePropertyChange("Zoom", old, zoom);
  }

  /** Sets the world coordinates of the view's top-left corner. */
  public void setViewPoint(double x, double y) {
    this.viewX = x;
    this.viewY = y;
    refresh();
  }

  /** World coordinates of the view's centre. */
  public Point2D getCenter() {
    return new Point2D.Double(toWorldCoordX(getWidth() / 2), toWorldCoordY(getHeight() / 2));
  }

  public void setCenter(double x, double y) {
    // getWidth() / 2 is integer division, so a width of 801 gives 400. With zoom 2, a width of 800
    // and x = 300, viewX becomes 300 - 200 = 100.
    setViewPoint(x - getWidth() / 2 / zoom, y - getHeight() / 2 / zoom);
  }

  /** The world rectangle the view shows. */
  public Rectangle2D getVisibleWorldRect() {
    return new Rectangle2D.Double(viewX, viewY, getWidth() / zoom, getHeight() / zoom);
  }

  /** Zooms and scrolls so that the world rectangle fills the view. */
  public void fitRectangle(Rectangle2D r) {
    // A degenerate rectangle, or a canvas not yet laid out (size 0), keeps the zoom and only
    // centres. Example: a canvas of 800 by 600 and a rectangle of 400 by 100 give min(2, 6) = 2,
    // so the wider side fits.
    if (r.getWidth() > 0 && r.getHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
      setZoom(Math.min(getWidth() / r.getWidth(), getHeight() / r.getHeight()));
    }
    setCenter(r.getCenterX(), r.getCenterY());
  }

  /** Zooms and scrolls so that the whole graph, with a margin of 10, is shown. */
  public void fitContent() {
    Rectangle bounds = graph.getBounds2();
    // A negative width skips the fit, so zoom and position stay as they were.
    if (bounds.width >= 0) {
      fitRectangle(new Rectangle2D.Double(bounds.x - 10, bounds.y - 10, bounds.width + 20, bounds.height + 20));
    }
  }

  public double toWorldCoordX(int x) {
    // Inverse of toViewCoordX up to rounding: with view point x 50 and zoom 2, pixel 100 gives
    // world 100, and (100 - 50) * 2 gives 100 back.
    return viewX + x / zoom;
  }

  public double toWorldCoordY(int y) {
    return viewY + y / zoom;
  }

  public int toViewCoordX(double x) {
    return (int) Math.round((x - viewX) * zoom);
  }

  public int toViewCoordY(double y) {
    return (int) Math.round((y - viewY) * zoom);
  }

  /** Grid spacing in world units; 0 means no grid. */
  public double getGridResolution() {
    return gridResolution;
  }

  public void setGridResolution(double gridResolution) {
    this.gridResolution = gridResolution;
  }

  /** What lies at the world point. */
  public HitInfo getHitInfo(double x, double y) {
    return graph.createDefaultHandle(x, y);
  }

  /**
   * What lies at the world point, testing only the HitInfo kinds whose bit is set in kinds (-1: all)
   * in the order of the default hit test.
   */
  public HitInfo getHandleAt(double x, double y, int kinds, boolean firstHitOnly) {
    int[] order = {HitInfo.BEND, HitInfo.PORT, HitInfo.NODE_LABEL, HitInfo.EDGE_LABEL, HitInfo.NODE, HitInfo.EDGE_PORT, HitInfo.EDGE};
    // A kind k stays when bit k of kinds is set. For example, 1 << HitInfo.NODE | 1 <<
    // HitInfo.EDGE keeps NODE and EDGE in that order, and -1 has every bit set, so it keeps all
    // seven.
    return new HitInfo(graph, x, y, firstHitOnly, java.util.Arrays.stream(order).filter(k -> (kinds & 1 << k) != 0).toArray());
  }

  /** Adds a mode; it receives the canvas's mouse events while it is active. */
  public void addViewMode(ViewMode mode) {
    // The mode is given the canvas before it joins the list, so it is set up before it receives
    // any event.
    mode.setView(this);
    viewModes.add(mode);
  }

  public void removeViewMode(ViewMode mode) {
    viewModes.remove(mode);
    // Once removed, the mode gets no more events from this canvas and is then detached from it.
    mode.setView(null);
  }

  public List<ViewMode> getViewModes() {
    // A copy, so callers and event dispatch can iterate while modes are added or removed.
    return new ArrayList<>(viewModes);
  }

  /** Adds an extra drawable shown above the graph. */
  public void addItem(NodeRealizer item) {
    items.add(item);
    refresh();
  }

  public void removeItem(NodeRealizer item) {
    items.remove(item);
    refresh();
  }

  /**
   * Opens a text field over the label, holding its text.
   */
  public void startEdit(LabelItem label) {
    // A running edit is committed first, so at most one field exists at a time.
    finishEdit();
    editedLabel = label;
    editor = new JTextField(label.getText());
    Rectangle2D box = label.getBoundingBox();
    // The field sits at the label's top-left corner in pixels. It is at least 60 pixels wide and
    // otherwise 10 wider than the zoomed box: a box 30 wide gives 60 at zoom 1 and 100 at zoom 3.
    // Its height is the zoomed height plus 6.
    editor.setBounds(toViewCoordX(box.getX()), toViewCoordY(box.getY()),
        Math.max(60, (int) (box.getWidth() * zoom) + 10), (int) (box.getHeight() * zoom) + 6);
    // Enter in the field fires its action and commits the edit.
    editor.addActionListener(e -> finishEdit());
    add(editor);
    editor.requestFocusInWindow();
  }

  public boolean isEditing() {
    return editedLabel != null;
  }

  /**
   * Ends a running edit: the label takes the text of the field and the field is removed.
   */
  public void finishEdit() {
    if (editedLabel != null) {
      // The text is written back before the field is removed; LabelItem.setText stores null as an
      // empty string.
      editedLabel.setText(editor.getText());
      remove(editor);
      editedLabel = null;
      editor = null;
      refresh();
    }
  }

  protected void paintComponent(Graphics g) {
    // Works on a copy, so the zoom, the translation and the hints do not leak into the Graphics
    // passed in; the copy is disposed at the end.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(getBackground());
    g2.fillRect(0, 0, getWidth(), getHeight());
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderKeys.TARGET, this);
    // Scaling before translating maps the world point (viewX, viewY) to pixel (0, 0), matching
    // toViewCoordX and toViewCoordY.
    g2.scale(zoom, zoom);
    g2.translate(-viewX, -viewY);
    // The order sets the stacking: the graph first, then the graph's drawables, then this canvas's
    // items on top.
    painter.paint(g2, graph);
    for (app.base.ItemCursor extra = graph.getDrawables(); extra.ok(); extra.next()) {
      ((BoundedPaintable) extra.current()).paint(g2);
    }
    for (NodeRealizer item : items) {
      item.paint(g2);
    }
    g2.dispose();
  }

  /** Repaints on graph changes and hands mouse events to the active view modes. */
  private class Listener extends MouseInputAdapter implements GraphListener, app.base.GraphListener, SelectionListener {
    public void onGraph2DEvent(GraphEvent event) {
      refresh();
    }

    public void onGraphEvent(GraphChangeEvent event) {
      refresh();
    }

    public void onGraph2DSelectionEvent(SelectionEvent event) {
      refresh();
    }

    public void mousePressed(MouseEvent e) {
      // Focus is taken on press, so keys typed afterwards reach the canvas.
      requestFocusInWindow();
      toActiveModes(mode -> mode.mousePressed(e));
    }

    public void mouseReleased(MouseEvent e) {
      toActiveModes(mode -> mode.mouseReleased(e));
    }

    public void mouseDragged(MouseEvent e) {
      toActiveModes(mode -> mode.mouseDragged(e));
    }

    public void mouseMoved(MouseEvent e) {
      toActiveModes(mode -> mode.mouseMoved(e));
    }

    public void mouseClicked(MouseEvent e) {
      toActiveModes(mode -> mode.mouseClicked(e));
    }

    /** Calls each active mode, walking a copy of the mode list so that a call may add or remove modes. */
    private void toActiveModes(java.util.function.Consumer<ViewMode> call) {
      for (ViewMode mode : getViewModes()) {
        if (mode.isActive()) {
          call.accept(mode);
        }
      }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
      if (e.isControlDown()) {
        // A positive rotation zooms out by a factor of 1.2 per notch and a negative one zooms in:
        // zoom 2 with rotation 1 gives 2 / 1.2, about 1.67.
        setZoom(zoom * Math.pow(WHEEL_ZOOM, -e.getWheelRotation()));
      } else if (e.isShiftDown()) {
        // The step is in pixels, so it is divided by the zoom: rotation 1 at zoom 2 moves the view
        // 10 world units, which is still 20 pixels on screen. Shift scrolls sideways.
        setViewPoint(viewX + e.getWheelRotation() * SCROLL_STEP / zoom, viewY);
      } else {
        setViewPoint(viewX, viewY + e.getWheelRotation() * SCROLL_STEP / zoom);
      }
    }
  }
}
