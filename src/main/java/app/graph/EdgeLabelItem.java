/*
 * Holds one edge label's placement and look, and converts between a placement parameter and a box
 * on the page. The owner realizer supplies the path and end nodes. getAnchor asks the model for
 * the box from the current parameter, and rebaseAnchor, used by both createParameterAt methods,
 * asks it for the parameter that gives a chosen box. Size comes from the measured text unless an
 * explicit width or height is set, and the scale multiplies either one. The anchor and geometry
 * queries read the owner's path and node realizers, so they need an owner first, as
 * EdgeRealizer.addLabel sets.
 */
package app.graph;

import a.G.TK;
import a.X.h;
import app.base.Edge;
import app.geom.Location;
import app.geom.Point;
import app.geom.Position;
import app.geom.Rect;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import javax.swing.Icon;
import app.layout.EdgeLabelLayout;

/**
 * Label of an edge, placed by an edge label model along the edge's path.
 */
public class EdgeLabelItem extends LabelItem implements EdgeLabelLayout {
  /**
   * Package-visible so EdgeRealizer.addLabel can bind the label directly; null until the label is
   * added to a realizer.
   */
  EdgeRealizer owner;
  /**
   * Starts at the shared FreeLabelModel instance, so a new label can be placed without first
   * choosing a model.
   */
  private EdgeLabelModel model = FreeLabelModel.INSTANCE;
  private TK info;
  private h layoutModel;
  private Object userData;
  private String name;
  private String toolTip;
  private double offsetX;
  private double offsetY;
  private double distanceX;
  private double distanceY;
  /**
   * -1 marks the width as unset; any value of 0 or more overrides the measured text width in
   * getSize, and explicitHeight works the same way.
   */
  private double explicitWidth = -1;
  private double explicitHeight = -1;
  /**
   * Multiplies both width and height in getSize, whether explicit or measured.
   */
  private double scale = 1;
  private byte position;
  private byte shape;
  private byte alignment;
  private byte verticalAlignment;
  private byte colorIndex;
  private byte lineStyle;
  private byte fillStyle;
  /**
   * Stored in a signed byte, so the default 255 reads back from getOpacity as -1.
   */
  private byte opacity = (byte) 255;
  private boolean enabled = true;
  /**
   * Only fitToText reads the insets; they pad the measured text on each side.
   */
  private Insets insets = new Insets(0, 0, 0, 0);
  private Icon icon;
  private Color lineColor;
  private Color backgroundColor;
  private int lineCount = 1;
  private int index;

  public EdgeLabelItem() {
  }

  public EdgeLabelItem(String text) {
    setText(text);
  }

  public EdgeLabelItem(String text, byte position) {
    setText(text);
    this.position = position;
  }

  /**
   * Of this class's fields, only the model and position are copied; offsets, explicit size,
   * colours and the rest keep their defaults, and owner stays null until addLabel sets it.
   */
  EdgeLabelItem(EdgeLabelItem source) {
    super(source);
    this.model = source.model;
    this.position = source.position;
  }

  public EdgeRealizer getOwner() {
    return owner;
  }

  public Edge getEdge() {
    return owner == null ? null : owner.getEdge();
  }

  public EdgeLabelModel getModel() {
    return model;
  }

  /**
   * Keeps the current parameter, which the new model then has to interpret; the two-argument form
   * replaces the parameter as well.
   */
  public void setModel(EdgeLabelModel model) {
    this.model = model;
  }

  public void setModel(EdgeLabelModel model, Object parameter) {
    this.model = model;
    setValue(parameter);
  }

  /** Tells the views of the edge's graph that the label's box changed. */
  public void update() {
    // getEdge is null for a label with no owner, and only a GraphView has views to refresh, so any
    // other graph is left alone.
    if (getEdge() != null && getEdge().getGraph() instanceof GraphView) {
      ((GraphView) getEdge().getGraph()).updateViews();
    }
  }

  /**
   * The key and the placement parameter are the same object.
   */
  public Object getKey() {
    return getValue();
  }

  public EdgeLabelModel getPlacer() {
    return model;
  }

  public Location getAnchor() {
    // The source and target realizers are null when the edge is outside a GraphView; the model
    // receives them as they are.
    return model.computeLocation(getSize(), owner, owner.getSourceRealizer(), owner.getTargetRealizer(), getValue());
  }

  public Object rebaseAnchor(Location box) {
    // Inverse of getAnchor: the model returns a parameter for which computeLocation would give
    // back this box.
    return model.createModelParameter(box, owner, owner.getSourceRealizer(), owner.getTargetRealizer());
  }

  void fireSelectionEvent() {
    if (owner != null) {
      // The label itself is the subject, whereas EdgeRealizer.setSelected passes the edge.
      owner.fireSelectionEvent(this);
    }
  }

  // The label's further properties. Each pair of setter and getter stores and returns one value;
  // the size, geometry and painting members below work on the label's box.

  public void setInfo(TK info) {
    this.info = info;
  }

  /** Resets the model parameter, so the model places the label at its default position. */
  public void resetModelParameter() {
    setValue(null);
  }

  public void setHeight(double height) {
    this.explicitHeight = height;
  }

  public void setWidth(double width) {
    this.explicitWidth = width;
  }

  /** Sets the explicit size; the text no longer determines it. */
  public void setSize(double width, double height) {
    this.explicitWidth = width;
    this.explicitHeight = height;
  }

  /** Whether the size was set explicitly. */
  public boolean isSizeExplicit() {
    // Both sides must be set; after setWidth alone this is false, even though getSize already uses
    // that width.
    return explicitWidth >= 0 && explicitHeight >= 0;
  }

  /** Lets the text determine the size again. */
  public void resetSize() {
    explicitWidth = -1;
    explicitHeight = -1;
  }

  /** Sets the explicit size to the text's size measured with the given font context. */
  public void fitToText(FontRenderContext context) {
    Position text = measureText(context);
    // Example: text 50 by 12 with insets of 2 on every side gives an explicit size of 54 by 16,
    // which getSize then multiplies by the scale.
    setSize(text.getWidth() + insets.left + insets.right, text.getHeight() + insets.top + insets.bottom);
  }

  public Position getSize() {
    Position measured = super.getSize();
    // Each side falls back to the measured size on its own. Example: explicit width 40, no
    // explicit height, measured height 12 and scale 2 give 80 by 24.
    return new Position((explicitWidth >= 0 ? explicitWidth : measured.getWidth()) * scale,
        (explicitHeight >= 0 ? explicitHeight : measured.getHeight()) * scale);
  }

  /** Width of the label's box. */
  public double getWidth() {
    return getSize().getWidth();
  }

  /** Height of the label's box. */
  public double getHeight() {
    return getSize().getHeight();
  }

  public void setOffset(double x, double y) {
    offsetX = x;
    offsetY = y;
  }

  /** Sets the offset back to 0, 0. */
  public void resetOffset() {
    setOffset(0, 0);
  }

  public double getOffsetX() {
    return offsetX;
  }

  public void setOffsetX(double x) {
    offsetX = x;
  }

  public double getOffsetY() {
    return offsetY;
  }

  public void setOffsetY(double y) {
    offsetY = y;
  }

  public void setDistanceX(double x) {
    distanceX = x;
  }

  public void setDistanceY(double y) {
    distanceY = y;
  }

  public double getDistanceX() {
    return distanceX;
  }

  public double getDistanceY() {
    return distanceY;
  }

  public void setAlignment(byte alignment) {
    this.alignment = alignment;
  }

  public byte getAlignment() {
    return alignment;
  }

  public void setVerticalAlignment(byte alignment) {
    this.verticalAlignment = alignment;
  }

  public byte getVerticalAlignment() {
    return verticalAlignment;
  }

  public void setPosition(byte position) {
    this.position = position;
  }

  public byte getPosition() {
    return position;
  }

  /** The positions the label may take: the one it has. */
  public byte[] getAvailablePositions() {
    // A new one-element array on every call, so callers may change it freely.
    return new byte[] {position};
  }

  public void setShape(byte shape) {
    this.shape = shape;
  }

  /** The model parameter that centres the label at (cx, cy). */
  public Object createParameterAtCenter(double cx, double cy) {
    // Width and height already include the scale, so the scaled box is centred. Example: a 20 by
    // 10 label centred at (100, 50) gets a box whose top-left corner is (90, 45).
    return rebaseAnchor(new Location(new Point(cx - getWidth() / 2, cy - getHeight() / 2), getWidth(), getHeight()));
  }

  /** The model parameter that puts the label's top-left corner at (cx, cy). */
  public Object createParameterAtTopLeft(double cx, double cy) {
    return rebaseAnchor(new Location(new Point(cx, cy), getWidth(), getHeight()));
  }

  /** Distance from the centre of the box to the edge's path. */
  public double getDistanceToPath() {
    Rect box = getBoundingBox();
    // Stays Double.MAX_VALUE when the path has fewer than two points, because no segment is
    // measured.
    double best = Double.MAX_VALUE;
    Point[] path = owner.getPathPoints();
    for (int i = 0; i + 1 < path.length; i++) {
      // Takes the minimum over all segments, so the nearest segment decides, bends included.
      best = Math.min(best, Line2D.ptSegDist(path[i].x, path[i].y, path[i + 1].x, path[i + 1].y, box.getCenterX(), box.getCenterY()));
    }
    return best;
  }

  /** Where along the path (0 at the source end, 1 at the target end) the box centre projects. */
  public double getPathRatio() {
    Rect box = getBoundingBox();
    Point s = owner.getPathPoints()[0];
    Point[] path = owner.getPathPoints();
    Point t = path[path.length - 1];
    // Squared length of the straight line from the first to the last path point; bends play no
    // part here.
    double length2 = (t.x - s.x) * (t.x - s.x) + (t.y - s.y) * (t.y - s.y);
    // Projection divided by the squared length, unclamped, so a centre beyond either end gives a
    // ratio below 0 or above 1. Example: ends (0, 0) and (10, 0) with centre (15, 2) give 150 /
    // 100 = 1.5. Coinciding ends give 0.
    return length2 == 0 ? 0 : ((box.getCenterX() - s.x) * (t.x - s.x) + (box.getCenterY() - s.y) * (t.y - s.y)) / length2;
  }

  /** Side of the straight line from source to target end the box centre lies on: 0 on it, 1 left, 2 right. */
  public byte getSide() {
    Rect box = getBoundingBox();
    Point[] path = owner.getPathPoints();
    Point s = path[0];
    Point t = path[path.length - 1];
    // Cross product of the end-to-end direction and the vector to the centre. Example: ends (0, 0)
    // and (10, 0) with centre (5, 3) give 10 * 3 - 0 * 5 = 30, which is positive, so side 2.
    double cross = (t.x - s.x) * (box.getCenterY() - s.y) - (t.y - s.y) * (box.getCenterX() - s.x);
    return (byte) (cross == 0 ? 0 : cross < 0 ? 1 : 2);
  }

  /** Whether the box meets the edge's path. */
  public boolean intersectsPath() {
    // EdgeRealizer.intersects also tests the boxes of every label in the owner's list, this one
    // included, not only the path segments.
    return owner.intersects(getBoundingBox());
  }

  /** Whether the label is selected. */
  public boolean q() {
    return isSelected();
  }

  public void setOwner(EdgeRealizer owner) {
    this.owner = owner;
  }

  public h a_4() {
    return layoutModel;
  }

  public void A(h layoutModel) {
    this.layoutModel = layoutModel;
  }

  public Object getUserData() {
    return userData;
  }

  public void setUserData(Object userData) {
    this.userData = userData;
  }

  /** Fits the explicit size to the text. */
  public void fitToText() {
    // Uses a FontRenderContext with no transform and with anti-aliasing and fractional metrics on;
    // paintText measures the ascent with the same settings.
    fitToText(new FontRenderContext(null, true, true));
  }

  /** Shows a hidden label, hides a shown one. */
  public void toggleVisibility() {
    setVisible(!isVisible());
  }

  /** The label's box. */
  public Rect a_8() {
    return getBoundingBox();
  }

  /** Top-left corner of the box. */
  public Point getTopLeft() {
    // Reads the model's computed location directly, whereas getCenter and getBottomRight read the
    // bounding box.
    return getAnchor().getPoint();
  }

  /** Centre of the box. */
  public Point getCenter() {
    Rect box = getBoundingBox();
    return new Point(box.getCenterX(), box.getCenterY());
  }

  /** Bottom-right corner of the box. */
  public Point getBottomRight() {
    Rect box = getBoundingBox();
    return new Point(box.getMaxX(), box.getMaxY());
  }

  /** Writes the text, position, offset and visibility. */
  public void write(ObjectOutputStream stream) throws IOException {
    // The order of these writes is the format, and read must consume the same fields in the same
    // order. Only text, position, offset and visibility are stored, so the model, parameter, size
    // and colours do not survive a round trip.
    stream.writeUTF(getText());
    stream.writeByte(position);
    stream.writeDouble(offsetX);
    stream.writeDouble(offsetY);
    stream.writeBoolean(isVisible());
  }

  /** Reads what write(ObjectOutputStream) wrote. */
  public void read(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    setText(stream.readUTF());
    position = stream.readByte();
    // Java evaluates arguments left to right, so the first double read becomes x, matching the
    // write order.
    setOffset(stream.readDouble(), stream.readDouble());
    setVisible(stream.readBoolean());
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** Fills the given box with the background colour. */
  public void paintBackground(Graphics2D g, double x, double y, double w, double h) {
    // Nothing is painted when no background colour is set; paintOutline likewise draws nothing
    // without a line colour.
    if (backgroundColor != null) {
      g.setColor(backgroundColor);
      g.fill(new Rectangle2D.Double(x, y, w, h));
    }
  }

  /** Paints the text at the given box's top-left corner. */
  public void paintText(Graphics2D g, double x, double y, double w, double h) {
    g.setFont(getFont());
    g.setColor(getTextColor());
    // Draws a single line with its baseline at y plus the font ascent, so y is the top of the
    // text.
    g.drawString(getText(), (float) x, (float) (y + getFont().getLineMetrics(getText(), new FontRenderContext(null, true, true)).getAscent()));
  }

  /** Outlines the given box with the line colour. */
  public void paintOutline(Graphics2D g, double x, double y, double w, double h) {
    if (lineColor != null) {
      g.setColor(lineColor);
      g.draw(new Rectangle2D.Double(x, y, w, h));
    }
  }

  public boolean contains(double px, double py) {
    return getBoundingBox().contains(px, py);
  }

  public boolean intersects(double x, double y, double w, double h) {
    return getBoundingBox().intersects(x, y, w, h);
  }

  /** Grows the rectangle by the box. */
  public void unionBounds(Rectangle2D rect) {
    NodeRealizer.union(rect, getBoundingBox());
  }

  /** Whether an icon is set. */
  public boolean hasIcon() {
    return icon != null;
  }

  public void setColorIndex(byte colorIndex) {
    this.colorIndex = colorIndex;
  }

  public byte getColorIndex() {
    return colorIndex;
  }

  public void setLineStyle(byte lineStyle) {
    this.lineStyle = lineStyle;
  }

  public byte getLineStyle() {
    return lineStyle;
  }

  public void setFillStyle(byte fillStyle) {
    this.fillStyle = fillStyle;
  }

  public byte getFillStyle() {
    return fillStyle;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setScale(double scale) {
    this.scale = scale;
  }

  public double getScale() {
    return scale;
  }

  public void setInsets(Insets insets) {
    this.insets = insets;
  }

  public Insets getInsets() {
    return insets;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public Icon getIcon() {
    return icon;
  }

  public void n(Color color) {
    setTextColor(color);
  }

  public Color a_12() {
    return getTextColor();
  }

  public void setLineColor(Color color) {
    this.lineColor = color;
  }

  public Color getLineColor() {
    return lineColor;
  }

  public void setBackgroundColor(Color color) {
    this.backgroundColor = color;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setOpacity(byte opacity) {
    this.opacity = opacity;
  }

  public byte getOpacity() {
    return opacity;
  }

  public Font a_28() {
    return getFont();
  }

  public void a(Font font) {
    setFont(font);
  }

  public void setToolTip(String toolTip) {
    this.toolTip = toolTip;
  }

  public String getToolTip() {
    return toolTip;
  }

  public int getLineCount() {
    return lineCount;
  }

  public void setLineCount(int lineCount) {
    this.lineCount = lineCount;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String toString() {
    return getText();
  }
}
