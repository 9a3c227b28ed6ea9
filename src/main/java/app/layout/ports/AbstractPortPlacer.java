package app.layout.ports;

import app.geom.Point;
import app.base.DataProvider;
import app.base.Node;
import app.base.Edge;
import app.graph.ValueSetter;
import app.layout.LayoutGraph;
import app.layout.PortConstraint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Abstract implementation of {@link PortPlacer} that supports
 * operations for node sides.
 */
public abstract class AbstractPortPlacer implements PortPlacer {

    /**
     * The spacing, 20 by default.
     */
    protected double spacing = 20d;

    /**
     * Never null, which the constructor enforces. Every side conversion and point transform in
     * this class goes through it.
     */
    protected final TransformMatrix transform;

    /**
     * The source side map, read by {@link #createPortSet(Node)}.
     */
    protected DataProvider sourceMap;

    /**
     * The target side map, read by {@link #registerPortSet(Node)}.
     */
    protected DataProvider targetMap;

    /**
     * Only valid while layout or applyToEdges runs. applyToEdges clears it afterwards, but layout
     * leaves it set. transformOf, createEdgeRouting and computeSideFor read it.
     */
    protected LayoutGraph currentGraph;

    /**
     * Replaced with a new list on every layout call, so registerPortSet collects only the sets of
     * the current call.
     */
    protected List registeredPorts;

    /**
     * Creates a port placer with the specified transformation matrix.
     *
     * @param transformMatrix the transform matrix
     */
    protected AbstractPortPlacer(final TransformMatrix transformMatrix) {
        // Rejecting null here lets every other method use transform without a check.
        if (transformMatrix == null) {
            throw new IllegalArgumentException(
                    "Transformation matrix must not be null!");
        }
        this.transform = transformMatrix;
    }

    /**
     * A convenience method to get the transformed point of a
     * {@link Edge Edge}. The
     * resulting point is relative to the specified
     * transformation matrix.
     *
     * @param gedge the graph edge
     * @return the transformed resulting point
     */
    protected Point transformOf(final Edge gedge) {
        // Maps the graph's edge point back through the inverse transform. transformPoint returns
        // null when the edge has no point.
        return transformPoint(transform, currentGraph.getEdgePoint(gedge));
    }

    /**
     * Creates the edge routing for the specified graph edge and port set.
     *
     * @param edge the graph edge
     * @param ports the port set
     * @return an edge routing
     */
    EdgeRouting createEdgeRouting(final Edge edge, final PortSet ports) {
        return new EdgeRouting(transform,
                                     currentGraph,
                                     edge, ports);
    }

    /**
     * Creates a port assignment.
     *
     * @param movable the element whose source port set is created
     * @param fixed the second port set of the assignment
     * @return the created assignment
     */
    PortAssignment createPortAssignment(final Node movable,
                                 final PortSet fixed) {
        // The movable side always reads the source map. The fixed side is passed in as it is.
        final PortSet movablePorts = createPortSet(movable);

        return new PortAssignment(movablePorts, fixed);
    }

    /**
     * Creates a side constraint section for the specified node.
     *
     * @param node the node to create for
     * @param side the converted side index
     * @return the port set
     */
    protected abstract PortSet createSideConstraint(final Node node,
                                                    final byte side);

    /**
     * Creates a port set section for the specified node from the source map.
     *
     * @param createFor the node
     * @return the port set
     */
    protected PortSet createPortSet(final Node createFor) {
        return new PortSet(transform,
                                     (PortConfiguration) sourceMap.get(createFor));
    }

    /**
     * Creates a port set section for the specified node from the target map
     * and registers it.
     *
     * @param createFor the node
     * @return the port set
     */
    protected PortSet registerPortSet(final Node createFor) {
        final PortSet set =
                new PortSet(transform,
                        (PortConfiguration) targetMap.get(createFor));
        // Recorded so the sets created during this layout call can be found again.
        this.registeredPorts.add(set);
        return set;
    }


    /**
     * Determines the resulting side for a node.
     *
     * @param node the node
     * @return the logical side
     */
    protected PortConstraint computeSideFor(final Node node) {
        final Edge gedge = node.firstInEdge();
        // A node without an incoming edge, or without a constraint, falls back to create((byte)
        // 0) before normalization.
        final PortConstraint result = (gedge == null) ? PortConstraint.create(
                (byte) 0) : PortConstraint.getConstraint(currentGraph,
                gedge);
        return normalizeSide((result == null) ? PortConstraint.create((byte) 0)
                : result);
    }

    /**
     * Transforms a single side constraint with the inverse transformation;
     * other constraints are returned unchanged.
     *
     * @param constraints the side constraint
     * @return the normalized constraint
     */
    private PortConstraint normalizeSide(final PortConstraint constraints) {
        // Only a single-side constraint is rotated. Any other constraint is returned unchanged, so
        // combined constraints keep their values.
        Direction transposedSide;
        if (constraints.isWest()) {
            transposedSide = Direction.WEST;
        } else if (constraints.isNorth()) {
            transposedSide = Direction.NORTH;
        } else if (constraints.isEast()) {
            transposedSide = Direction.EAST;
        } else if (constraints.isSouth()) {
            transposedSide = Direction.SOUTH;
        } else {
            return constraints;
        }

        // The inverse maps a side from transformed coordinates back to layout coordinates.
        final Direction result = transposedSide.transform(transform.inverse());

        // Rebuilt with the PortConstraint codes N=1, S=2, E=4, W=8. This is not the 0 to 3 order
        // used by convertSide, so the two codes must not be mixed.
        if (result.equals(Direction.WEST)) {
            return PortConstraint.create((byte) PortConstraint.WEST);
        }

        if (result.equals(Direction.NORTH)) {
            return PortConstraint.create((byte) PortConstraint.NORTH);
        }

        if (result.equals(Direction.EAST)) {
            return PortConstraint.create((byte) PortConstraint.EAST);
        }

        if (result.equals(Direction.SOUTH)) {
            return PortConstraint.create((byte) PortConstraint.SOUTH);
        }

        // Reached only if the inverse maps a side to something other than the four directions.
        throw new RuntimeException(
                "Should not reach... " + constraints);
    }

    /*
     * (non-Javadoc)
     *
     * @see app.layout.ports.PortPlacer#createPlacement(Location,
     *      app.layout.LayoutGraph, app.base.Node)
     */
    public PortPlacement createPlacement(final Location location,
                                            final LayoutGraph graph,
                                            final Node node) {
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see app.layout.ports.PortPlacer#applyToEdges(app.base.Node,
     *      app.graph.ValueSetter)
     */
    public void applyToEdges(final Node node,
                             final ValueSetter setter) {
        // The graph is taken from the node so that getSideCode and the helpers can read
        // currentGraph during the loop.
        currentGraph = (LayoutGraph) node.getGraph();

        // The finally block clears currentGraph even when getSideCode or the setter throws, so no
        // graph outlives the call.
        try {
            Edge currentEdge = node.firstOutEdge();

            while (currentEdge != null) {
                final Node target = currentEdge.target();

                // The subclass gives its side in layout coordinates. The stored byte is that side
                // after the forward transform.
                setter.setByte(target, convertSide(getSideCode(target)));

                currentEdge = currentEdge.nextOutEdge();
            }
        } finally {
            currentGraph = null;
        }
    }

    /**
     * Converts a side index (0 to 3) with the transformation matrix;
     * -1 and -2 are returned unchanged.
     *
     * @param sideCode the side index
     * @return the transformed side index
     */
    protected byte convertSide(final byte sideCode) {
        byte result;
        Direction side;

        // The index order is 0=W, 1=N, 2=E, 3=S. For example, if the transform turns WEST into
        // NORTH, 0 becomes 1. Any code outside -2 to 3 throws.
        switch (sideCode) {
            case 0:
                side = Direction.WEST;
                break;
            case 1:
                side = Direction.NORTH;
                break;
            case 2:
                side = Direction.EAST;
                break;
            case 3:
                side = Direction.SOUTH;
                break;
            // -1 and -2 carry no direction, so they pass through untouched.
            case -1:
                return -1;
            case -2:
                return -2;
            default:
                throw new IllegalArgumentException("Not implemented for "
                        + sideCode);
        }

        side = side.transform(transform);

        if (side.equals(Direction.WEST)) {
            result = 0;
        } else if (side.equals(Direction.NORTH)) {
            result = 1;
        } else if (side.equals(Direction.EAST)) {
            result = 2;
        } else if (side.equals(Direction.SOUTH)) {
            result = 3;
        } else {
            throw new RuntimeException(
            "Should not reach... " + sideCode);
        }

        return result;
    }

    /**
     * Converts a side index (0 to 3) with the inverse of the transformation
     * matrix; -1 and -2 are returned unchanged.
     *
     * @param sideCode the side index
     * @return the transformed side index
     */
    protected byte convertSideRotated(final byte sideCode) {
        byte result;
        Direction side;
        switch (sideCode) {
            case 0:
                side = Direction.WEST;
                break;
            case 1:
                side = Direction.NORTH;
                break;
            case 2:
                side = Direction.EAST;
                break;
            case 3:
                side = Direction.SOUTH;
                break;
            case -1:
                return -1;
            case -2:
                return -2;
            default:
                throw new IllegalArgumentException("Not implemented for "
                        + sideCode);
        }

        // Uses the inverse, unlike convertSide. While inverse() really inverts transform,
        // convertSideRotated(convertSide(s)) == s for s in 0 to 3.
        side = side.transform(transform.inverse());

        if (side.equals(Direction.WEST)) {
            result = 0;
        } else if (side.equals(Direction.NORTH)) {
            result = 1;
        } else if (side.equals(Direction.EAST)) {
            result = 2;
        } else if (side.equals(Direction.SOUTH)) {
            result = 3;
        } else {
            throw new RuntimeException(
            "Should not reach... " + sideCode);
        }

        return result;
    }


    /**
     * Hook method for subclasses to determine the side code.
     *
     * @param node the node
     * @return the side code
     */
    protected abstract byte getSideCode(final Node node);

    /**
     * Computes the {@link PortConfiguration} for the specified element
     * from the given side mappings.
     *
     * @param sourceMapParam the source side mapping
     * @param targetMapParam the target side mapping
     * @param graph the current graph
     * @param node the element which should be placed
     * @param side the side index, converted with the inverse transformation
     * @return the created configuration
     */
    public PortConfiguration layout(final DataProvider sourceMapParam,
                                  final DataProvider targetMapParam,
                                  final LayoutGraph graph,
                                  final Node node,
                                  final byte side) {
        this.sourceMap = sourceMapParam;
        this.targetMap = targetMapParam;
        this.currentGraph = graph;

        // The list must exist before createSideConstraint, because subclasses may call
        // registerPortSet from there.
        this.registeredPorts = new ArrayList();
        // The caller's side is in transformed coordinates. The subclass gets it converted back to
        // layout coordinates.
        final PortSet sideConstraint = createSideConstraint(node,
                convertSideRotated(side));
        // assign must run before getConfiguration reads the result.
        sideConstraint.assign();
        return sideConstraint.getConfiguration();
    }

    /**
     * @return the transformMatrix
     */
    public TransformMatrix getTransform() {
        return transform;
    }

    /**
     * Creates a side comparator depending on the transformation matrix.
     *
     * @return a comparator
     */
    public Comparator createSideComparator() {
        final PortComparator comparator;

        // A zero at (0,0) means x does not map onto x, so the axes are swapped. The comparator is
        // then built with true and the order is read from row 1.
        if (transform.get(0, 0) == 0d) {
            comparator = new PortComparator(true);
            // A negative row sum flips the order. For example, row (0, -1) sums to -1, so the
            // order is set to -1.
            if (transform.getRow(1).sum() < 0) {
                comparator.setOrder(-1);
            }
        } else {
            comparator = new PortComparator(false);
            if (transform.getRow(0).sum() < 0) {
                comparator.setOrder(-1);
            }
        }

        return comparator;
    }

    /**
     * Transforms a point with the inverse of the specified matrix.
     *
     * @param matrix the matrix
     * @param point the point to transform
     * @return the transformed point, or <code>null</code> for a
     *         <code>null</code> point
     */
    public static Point transformPoint(final TransformMatrix matrix,
                                                             final Point point) {
        if (point == null) {
            return null;
        }

        // Applies the inverse, not the matrix itself. For example, with a matrix that swaps x and
        // y, (3, 5) becomes (5, 3).
        final Direction temporaryVector
                = Direction.of(point.getX(), point.getY()).transform(matrix.inverse());
        return new Point(temporaryVector.get(0), temporaryVector.get(1));
    }

    /**
     * @return the spacing
     */
    public double getSpacing() {
        return spacing;
    }

    /**
     * @param spacing1 the spacing to set
     */
    public void setSpacing(final double spacing1) {
        // Zero spacing is allowed. Only negative values are rejected.
        if (spacing1 < 0d) {
            throw new IllegalArgumentException();
        }

        this.spacing = spacing1;
    }

    public Comparator getComparator() {
        // Builds a new comparator on every call, so it always reflects the current transform.
        return createSideComparator();
    }
}
