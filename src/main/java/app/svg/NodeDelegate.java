/*
 * Stands in for an edge label by forwarding nearly every getter, setter, geometry, serialization
 * and hit-test call to the original label held by its LabelWrapper owner, so reads and writes
 * reach the original, not the state this class inherits. Only painting differs: paint opens a
 * fresh g element under the owner's parent element and points the renderer's top-level group at it
 * while the original paints. It then points the group back at the parent element and reports the
 * new group through the renderer's onEdgeElement callback. Clone comes from the superclass, and
 * the three paint methods that take explicit bounds throw instead of forwarding.
 */
package app.svg;

import a.G.TK;
import a.X.h;
import app.base.Edge;
import app.geom.Point;
import app.geom.Rect;
import app.graph.EdgeLabelItem;
import app.graph.EdgeRealizer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * Label that forwards all calls to the original label of its owning
 * {@link LabelWrapper} and paints that label into a separate SVG group.
 */
final class NodeDelegate extends EdgeLabelItem {

  /**
   * Sole source of the original label, the renderer and the parent element; every forwarding call
   * goes through LabelWrapper's static accessors with this value. It is unrelated to getOwner,
   * which returns the original's EdgeRealizer.
   */
  private final LabelWrapper owner;

  /**
   * Initializes a <code>NodeDelegate</code>
   * instance.
   */
  NodeDelegate(LabelWrapper labelWrapper, String label, byte position) {
    // Assigned before the superclass constructor runs, so any forwarding override reached from
    // that constructor finds owner already set rather than null.
    owner = labelWrapper;
    // The text and position given here go to the inherited state only; getText and getPosition
    // forward to the original, so they do not return these values.
    super(label, position);
  }

  /**
   * Paints the original label into a new g element and passes that
   * element to the renderer's label callback afterwards.
   * @param g the Java 2D graphics context.
   */
  @Override
  public void paint(Graphics2D g) {
    // The new group is created from the renderer's document and appended to the parent element
    // before painting, so it follows any siblings already there, in paint order.
    Element group = LabelWrapper.getRenderer(owner).createElement("g");
    LabelWrapper.getParentElement(owner).appendChild(group);
    // While this points at the new group, every element the original label emits lands inside it
    // instead of directly in the parent element.
    LabelWrapper.getRenderer(owner).setTopLevelGroup(group);
    // Painting goes through the original's own paint, so its style and geometry decide the output;
    // the delegate's inherited state is not drawn.
    LabelWrapper.getOriginal(owner).paint(g);
    // Restores the parent element, not whatever top-level group was active before; if the
    // original's paint throws, this line and the callback are not reached.
    LabelWrapper.getRenderer(owner).setTopLevelGroup(LabelWrapper.getParentElement(owner));
    // The callback receives the original label, not this delegate, together with its group.
    LabelWrapper.getRenderer(owner).onEdgeElement(LabelWrapper.getOriginal(owner), group);
  }

  /**
   * The only accessor-style override that does not forward: the copy comes from the superclass, so
   * it is a copy of this delegate, not of the original label.
   */
  @Override
  public Object clone() {
    return super.clone();
  }

  @Override
  public void setInfo(TK info) {
    LabelWrapper.getOriginal(owner).setInfo(info);
  }

  @Override
  public void resetModelParameter() {
    LabelWrapper.getOriginal(owner).resetModelParameter();
  }

  /**
   * Like every setter here, this changes the original label; the inherited text set by the
   * constructor stays as it was.
   */
  @Override
  public void setText(String newText) {
    LabelWrapper.getOriginal(owner).setText(newText);
  }

  @Override
  public void setHeight(double h) {
    LabelWrapper.getOriginal(owner).setHeight(h);
  }

  @Override
  public void setOffset(double x, double y) {
    LabelWrapper.getOriginal(owner).setOffset(x, y);
  }

  @Override
  public double getDistanceToPath() {
    return LabelWrapper.getOriginal(owner).getDistanceToPath();
  }

  @Override
  public void setAlignment(byte newAlignment) {
    LabelWrapper.getOriginal(owner).setAlignment(newAlignment);
  }

  @Override
  public byte getAlignment() {
    return LabelWrapper.getOriginal(owner).getAlignment();
  }

  @Override
  public void setWidth(double newWidth) {
    LabelWrapper.getOriginal(owner).setWidth(newWidth);
  }

  @Override
  public Object createParameterAtCenter(double cx, double cy) {
    return LabelWrapper.getOriginal(owner).createParameterAtCenter(cx, cy);
  }

  @Override
  public Object createParameterAtTopLeft(double cx, double cy) {
    return LabelWrapper.getOriginal(owner).createParameterAtTopLeft(cx, cy);
  }

  @Override
  public double getPathRatio() {
    return LabelWrapper.getOriginal(owner).getPathRatio();
  }

  @Override
  public boolean intersectsPath() {
    return LabelWrapper.getOriginal(owner).intersectsPath();
  }

  @Override
  public boolean q() {
    return LabelWrapper.getOriginal(owner).q();
  }

  @Override
  public void setPosition(byte newPosition) {
    LabelWrapper.getOriginal(owner).setPosition(newPosition);
  }

  @Override
  public byte getPosition() {
    return LabelWrapper.getOriginal(owner).getPosition();
  }

  @Override
  public void setShape(byte newShape) {
    LabelWrapper.getOriginal(owner).setShape(newShape);
  }

  /**
   * Positions offered are those of the original label, whatever position was passed to the
   * constructor.
   */
  @Override
  public byte[] getAvailablePositions() {
    return LabelWrapper.getOriginal(owner).getAvailablePositions();
  }

  @Override
  public Edge getEdge() {
    return LabelWrapper.getOriginal(owner).getEdge();
  }

  /**
   * Returns the original's EdgeRealizer; setOwner below also forwards, so any call that sets this
   * delegate's owner reassigns the original's instead.
   */
  @Override
  public EdgeRealizer getOwner() {
    return LabelWrapper.getOriginal(owner).getOwner();
  }

  @Override
  public void setOwner(EdgeRealizer newOwner) {
    LabelWrapper.getOriginal(owner).setOwner(newOwner);
  }

  @Override
  public h a_4() {
    return LabelWrapper.getOriginal(owner).a_4();
  }

  @Override
  public Object getUserData() {
    return LabelWrapper.getOriginal(owner).getUserData();
  }

  @Override
  public void setUserData(Object userData) {
    LabelWrapper.getOriginal(owner).setUserData(userData);
  }

  @Override
  public void A(h sourceRealizer) {
    LabelWrapper.getOriginal(owner).A(sourceRealizer);
  }

  @Override
  public void fitToText() {
    LabelWrapper.getOriginal(owner).fitToText();
  }

  @Override
  public void resetOffset() {
    LabelWrapper.getOriginal(owner).resetOffset();
  }

  @Override
  public Rect a_8() {
    return LabelWrapper.getOriginal(owner).a_8();
  }

  @Override
  public void toggleVisibility() {
    LabelWrapper.getOriginal(owner).toggleVisibility();
  }

  @Override
  public Point getTopLeft() {
    return LabelWrapper.getOriginal(owner).getTopLeft();
  }

  /**
   * Serialization writes the original label's state; nothing held by the delegate itself,
   * including owner, is written.
   */
  @Override
  public void write(ObjectOutputStream stream) throws IOException {
    LabelWrapper.getOriginal(owner).write(stream);
  }

  /**
   * Reads into the original label, so the delegate's inherited fields are left as the constructor
   * set them.
   */
  @Override
  public void read(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    LabelWrapper.getOriginal(owner).read(stream);
  }

  @Override
  public void setName(String newName) {
    LabelWrapper.getOriginal(owner).setName(newName);
  }

  @Override
  public Object getValue() {
    return LabelWrapper.getOriginal(owner).getValue();
  }

  @Override
  public void setValue(Object newValue) {
    LabelWrapper.getOriginal(owner).setValue(newValue);
  }

  @Override
  public double getOffsetX() {
    return LabelWrapper.getOriginal(owner).getOffsetX();
  }

  @Override
  public void setOffsetX(double newX) {
    LabelWrapper.getOriginal(owner).setOffsetX(newX);
  }

  @Override
  public double getOffsetY() {
    return LabelWrapper.getOriginal(owner).getOffsetY();
  }

  @Override
  public void setOffsetY(double newY) {
    LabelWrapper.getOriginal(owner).setOffsetY(newY);
  }

  @Override
  public void setSize(double w, double h) {
    LabelWrapper.getOriginal(owner).setSize(w, h);
  }

  @Override
  public void paintBackground(Graphics2D g, double x, double y, double w, double h) {
    // Painting at explicit bounds is not offered by the delegate. Only paint(Graphics2D) paints,
    // through the original label. The same holds for the two methods below.
    throw new UnsupportedOperationException();
  }

  /**
   * Hit tests, like intersects and the bounds getters below, use the original's geometry.
   */
  @Override
  public boolean contains(double px, double py) {
    return LabelWrapper.getOriginal(owner).contains(px, py);
  }

  @Override
  public void paintText(Graphics2D g, double x, double y, double w, double h) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void paintOutline(Graphics2D g, double x, double y, double w, double h) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean hasIcon() {
    return LabelWrapper.getOriginal(owner).hasIcon();
  }

  @Override
  public boolean isSizeExplicit() {
    return LabelWrapper.getOriginal(owner).isSizeExplicit();
  }

  @Override
  public void resetSize() {
    LabelWrapper.getOriginal(owner).resetSize();
  }

  /**
   * The FontRenderContext overload forwards as well, so both fitToText variants size the original.
   */
  @Override
  public void fitToText(FontRenderContext c) {
    LabelWrapper.getOriginal(owner).fitToText(c);
  }

  @Override
  public void setColorIndex(byte newColorIndex) {
    LabelWrapper.getOriginal(owner).setColorIndex(newColorIndex);
  }

  @Override
  public byte getColorIndex() {
    return LabelWrapper.getOriginal(owner).getColorIndex();
  }

  @Override
  public void setLineStyle(byte newLineStyle) {
    LabelWrapper.getOriginal(owner).setLineStyle(newLineStyle);
  }

  @Override
  public byte getLineStyle() {
    return LabelWrapper.getOriginal(owner).getLineStyle();
  }

  @Override
  public void setFillStyle(byte newFillStyle) {
    LabelWrapper.getOriginal(owner).setFillStyle(newFillStyle);
  }

  @Override
  public byte getFillStyle() {
    return LabelWrapper.getOriginal(owner).getFillStyle();
  }

  @Override
  public void setEnabled(boolean enabled) {
    LabelWrapper.getOriginal(owner).setEnabled(enabled);
  }

  @Override
  public boolean isEnabled() {
    return LabelWrapper.getOriginal(owner).isEnabled();
  }

  @Override
  public void setScale(double newScale) {
    LabelWrapper.getOriginal(owner).setScale(newScale);
  }

  @Override
  public double getScale() {
    return LabelWrapper.getOriginal(owner).getScale();
  }

  @Override
  public void setInsets(Insets newInsets) {
    LabelWrapper.getOriginal(owner).setInsets(newInsets);
  }

  @Override
  public Insets getInsets() {
    return LabelWrapper.getOriginal(owner).getInsets();
  }

  @Override
  public void setIcon(Icon newIcon) {
    LabelWrapper.getOriginal(owner).setIcon(newIcon);
  }

  @Override
  public Icon getIcon() {
    return LabelWrapper.getOriginal(owner).getIcon();
  }

  @Override
  public void n(Color newColor) {
    LabelWrapper.getOriginal(owner).n(newColor);
  }

  @Override
  public Color a_12() {
    return LabelWrapper.getOriginal(owner).a_12();
  }

  /**
   * isVisible and setVisible both use the original's flag, so code that saves and clears
   * visibility on the delegate changes the original.
   */
  @Override
  public boolean isVisible() {
    return LabelWrapper.getOriginal(owner).isVisible();
  }

  @Override
  public void setVisible(boolean visible) {
    LabelWrapper.getOriginal(owner).setVisible(visible);
  }

  @Override
  public byte getSide() {
    return LabelWrapper.getOriginal(owner).getSide();
  }

  @Override
  public void setLineColor(Color c) {
    LabelWrapper.getOriginal(owner).setLineColor(c);
  }

  @Override
  public Color getLineColor() {
    return LabelWrapper.getOriginal(owner).getLineColor();
  }

  @Override
  public void setBackgroundColor(Color c) {
    LabelWrapper.getOriginal(owner).setBackgroundColor(c);
  }

  @Override
  public Color getBackgroundColor() {
    return LabelWrapper.getOriginal(owner).getBackgroundColor();
  }

  @Override
  public String getText() {
    return LabelWrapper.getOriginal(owner).getText();
  }

  @Override
  public void setDistanceX(double x) {
    LabelWrapper.getOriginal(owner).setDistanceX(x);
  }

  @Override
  public void setDistanceY(double y) {
    LabelWrapper.getOriginal(owner).setDistanceY(y);
  }

  @Override
  public double getDistanceX() {
    return LabelWrapper.getOriginal(owner).getDistanceX();
  }

  @Override
  public double getDistanceY() {
    return LabelWrapper.getOriginal(owner).getDistanceY();
  }

  @Override
  public void setOpacity(byte opacity) {
    LabelWrapper.getOriginal(owner).setOpacity(opacity);
  }

  @Override
  public byte getOpacity() {
    return LabelWrapper.getOriginal(owner).getOpacity();
  }

  @Override
  public Point getCenter() {
    return LabelWrapper.getOriginal(owner).getCenter();
  }

  @Override
  public Point getBottomRight() {
    return LabelWrapper.getOriginal(owner).getBottomRight();
  }

  @Override
  public boolean intersects(double x, double y, double w, double h) {
    return LabelWrapper.getOriginal(owner).intersects(x, y, w, h);
  }

  /**
   * Grows the given rectangle by the original's bounds; the delegate contributes no extent of its
   * own.
   */
  @Override
  public void unionBounds(Rectangle2D rect) {
    LabelWrapper.getOriginal(owner).unionBounds(rect);
  }

  /**
   * Width and height come from the original, so layout based on this delegate sees the original's
   * size.
   */
  @Override
  public double getWidth() {
    return LabelWrapper.getOriginal(owner).getWidth();
  }

  @Override
  public double getHeight() {
    return LabelWrapper.getOriginal(owner).getHeight();
  }

  /**
   * Forwards too, so log output shows the original label, not the delegate.
   */
  @Override
  public String toString() {
    return LabelWrapper.getOriginal(owner).toString();
  }

  @Override
  public Font a_28() {
    return LabelWrapper.getOriginal(owner).a_28();
  }

  @Override
  public void a(Font f) {
    LabelWrapper.getOriginal(owner).a(f);
  }

  @Override
  public void setToolTip(String toolTip) {
    LabelWrapper.getOriginal(owner).setToolTip(toolTip);
  }

  @Override
  public String getToolTip() {
    return LabelWrapper.getOriginal(owner).getToolTip();
  }

  @Override
  public int getLineCount() {
    return LabelWrapper.getOriginal(owner).getLineCount();
  }

  @Override
  public void setLineCount(int lineCount) {
    LabelWrapper.getOriginal(owner).setLineCount(lineCount);
  }

  /**
   * The index is read from the original label, so it reflects the original's placement, not any
   * index kept in the delegate's inherited state.
   */
  @Override
  public int getIndex() {
    return LabelWrapper.getOriginal(owner).getIndex();
  }

  @Override
  public void setIndex(int index) {
    LabelWrapper.getOriginal(owner).setIndex(index);
  }

  @Override
  public String getName() {
    return LabelWrapper.getOriginal(owner).getName();
  }

  @Override
  public void setVerticalAlignment(byte newAlignment) {
    LabelWrapper.getOriginal(owner).setVerticalAlignment(newAlignment);
  }

  @Override
  public byte getVerticalAlignment() {
    return LabelWrapper.getOriginal(owner).getVerticalAlignment();
  }
}
