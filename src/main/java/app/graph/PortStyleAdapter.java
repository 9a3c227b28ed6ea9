/*
 * Adapts a map-based node style to port painting and hit testing. The constructor builds one
 * painter, a copy of a blank default chain (zero size, null colors, no labels) configured from the
 * map through RealizerRegistry. It also records whether the map holds an instance of each
 * capability key class. Every contains, paint or findIntersection call builds a fresh PainterChain
 * from that painter, bound to the port and its bounds, and throws IllegalStateException if the
 * capability is missing. Color and style accessors forward to the shared painter, so changes reach
 * later calls.
 */
package app.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

public class PortStyleAdapter implements NodePainter, Selectable, Highlightable {
    private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
    private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
    private static final NodeRealizer DEFAULT_PAINTER = createDefaultPainter();
    private final NodeRealizer painter;
    private final boolean hasContainsTest;
    private final boolean hasIntersectionTest;
    private final boolean hasPainter;
    private boolean selected;
    static Class containsTestKeyClass;
    static Class intersectionTestKeyClass;
    static Class painterKeyClass;
    static Class portPainterKeyClass;

    public PortStyleAdapter(Map map) {
        this.painter = createPainter(map);
        // Key classes are resolved by name on first use.
        Class containsTestKey = containsTestKeyClass == null ? (containsTestKeyClass = loadClass("a.G.wK")) : containsTestKeyClass;
        this.hasContainsTest = containsInstance(containsTestKey, map);
        Class intersectionTestKey = intersectionTestKeyClass == null ? (intersectionTestKeyClass = loadClass("a.G.qL")) : intersectionTestKeyClass;
        this.hasIntersectionTest = containsInstance(intersectionTestKey, map);
        Class painterKey = painterKeyClass == null ? (painterKeyClass = loadClass("a.G.Gf")) : painterKeyClass;
        this.hasPainter = containsInstance(painterKey, map);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean contains(Port port, double x, double y) {
        if (this.hasContainsTest) {
            return this.configure(port).containsPoint(x, y);
        }
        throw new IllegalStateException("No ContainsTest implementation");
    }

    public void paint(Port port, Graphics2D graphics) {
        if (this.hasPainter) {
            NodeRealizer configured = this.configure(port);
            // The selection drawn here depends on Port.isSelectionVisible for this graphics
            // context and replaces the port-selection test that configure applied.
            boolean paintSelected = this.isSelected() && Port.isSelectionVisible(port, graphics);
            configured.setSelected(paintSelected);
            configured.paint(graphics);
            if (!NodeRealizer.stopLoop) {
                return;
            }
        }
        throw new IllegalStateException("No Painter implementation.");
    }

    public boolean findIntersection(Port port, double x1, double y1, double x2, double y2, Point2D result) {
        if (this.hasIntersectionTest) {
            return this.configure(port).findIntersection(x1, y1, x2, y2, result);
        }
        throw new IllegalStateException("No IntersectionTest implementation.");
    }

    public Color getFillColor() {
        return this.painter.getFillColor();
    }

    public void setFillColor(Color color) {
        this.painter.setFillColor(color);
    }

    public Color getFillColor2() {
        return this.painter.getFillColor2();
    }

    public void setFillColor2(Color color) {
        this.painter.setFillColor2(color);
    }

    public Color getLineColor() {
        return this.painter.getLineColor();
    }

    public void setLineColor(Color color) {
        this.painter.setLineColor(color);
    }

    public Style getStyle() {
        return this.painter.getStyle();
    }

    public void setStyle(Style style) {
        this.painter.setStyle(style);
    }

    protected NodeRealizer configure(NodeRealizer template, Port port) {
        // Builds a new chain from the template for each call and sets the port, frame and
        // selection on that chain rather than on the template.
        PainterChain chain = new PainterChain(template);
        chain.setProperty(PORT_KEY, port);
        chain.setFrame(Port.getBounds(port));
        // The copy shows as selected only when both this adapter and the port are selected.
        boolean paintSelected = this.isSelected() && port.isSelected();
        chain.setSelected(paintSelected);
        return chain;
    }

    private NodeRealizer configure(Port port) {
        return this.configure(this.painter, port);
    }

    private static NodeRealizer createDefaultPainter() {
        PainterChain chain = new PainterChain();
        chain.setSize(0.0, 0.0);
        chain.setFillColor(null);
        chain.setFillColor2(null);
        chain.setLineColor(null);
        // Removes label 0 until none remain, so the default painter carries no labels.
        while (chain.labelCount() > 0) {
            chain.removeLabel(chain.getLabel(0));
        }
        return chain;
    }

    private static NodeRealizer createPainter(Map map) {
        Class portPainterKey = portPainterKeyClass == null ? (portPainterKeyClass = loadClass("a.G.wp")) : portPainterKeyClass;
        // Adds a PortValue under the port painter key if the map lacks one; this writes into the
        // caller's map.
        if (!containsInstance(portPainterKey, map)) {
            map.put(portPainterKey, new PortValue());
        }
        PainterChain chain = new PainterChain(DEFAULT_PAINTER);
        RealizerRegistry.setRealizerConfiguration(chain, TEMPORARY_KEY, map);
        return chain;
    }

    /**
     * True only if the map's value under the key class is an instance of that same class; a null
     * or differently typed value gives false.
     */
    private static boolean containsInstance(Class key, Map map) {
        return key.isInstance(map.get(key));
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need no checked
     * handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
