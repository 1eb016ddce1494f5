package com.seltatro.sketch.linkStrategies.right_angle.positioner.common;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.calc.EdgeCalc;
import com.seltatro.sketch.linkStrategies.right_angle.calc.ArcCompensator;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.BoxPointCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Positions three lines
 *
 */
public final class ThreeLinePositioner {

    private Rectangle2D parentBox;
    private Rectangle2D childBox;

    /** Default helper object for the required measurements */
    private final BoxPointCalc boxPointCalc = new BoxPointCalc();
    private final ArcCompensator arcCompensator = new ArcCompensator();

    // Joints
    private Point2D childIntersect;
    private Point2D parentIntersect;

    // End points
    private Point2D childEndPointA;
    private Point2D childEndPointB;

    private Point2D middleLineEndPointA;
    private Point2D middleLineEndPointB;

    private Point2D parentEndPointA;
    private Point2D parentEndPointB;

    // Lines
    private PositionableLine parentLine;
    private PositionableLine middleLine;
    private PositionableLine childLine;

    // Edge model objects
    private Edge parentEdge;
    private Edge childEdge;

    // Link model object
    private BoxLink boxLink;
    private LinkRect parentRect;
    private LinkRect childRect;

    public void positionLines(BoxLink boxLink, Point2D[] parentAndChildIntersects) {
        this.boxLink = boxLink;

        // The array must hold the parent joint at index 0 and the child joint at index 1; the
        // middle line runs between them.
        this.parentIntersect = parentAndChildIntersects[0];
        this.childIntersect = parentAndChildIntersects[1];

        this.parentBox = boxLink.getBox(boxLink.getParentBoxName());
        parentRect = new LinkRect(this.parentBox, "Parent");
        this.childBox = boxLink.getBox(boxLink.getChildBoxName());
        childRect = new LinkRect(childBox, "Child");

        // Lines already on the link are taken first so that checkCreateLines updates them in place
        // rather than building new ones.
        extractLines();
        // The cast needs boxLink to implement IEdgeTrackable, or a ClassCastException is thrown
        // here before the instanceof check in updateLines is ever reached.
        parentEdge = ((IEdgeTrackable)boxLink).getParentEdge();
        childEdge = ((IEdgeTrackable)boxLink).getChildEdge();

        // End points need the edges read just above; they must be computed before the lines are
        // updated.
        calcEndPoints();

        updateLines();

    }

    /**
     * Produces and sets end points
     */
    private void calcEndPoints() {
        parentEndPointA = getBoxPoint(parentBox, parentEdge, parentIntersect);
        parentEndPointB = getArcPoint(parentEdge, parentIntersect);

        Line2D draftMiddleLine = new Line2D.Double(parentIntersect, childIntersect);
        // The middle line direction acts as a pseudo edge, so its child end is pulled back as if
        // leaving that edge and its parent end as if leaving the opposite edge, leaving room for
        // the arcs at both joints.
        Edge middleLinePseudoEdge = EdgeCalc.getEdgeFromLineDirection(draftMiddleLine);
        Edge middleLineReverseEdge = EdgeCalc.getOppositeEdge(middleLinePseudoEdge);
        middleLineEndPointA = getArcPoint(middleLinePseudoEdge, childIntersect);
        middleLineEndPointB = getArcPoint(middleLineReverseEdge, parentIntersect);

        childEndPointA = getBoxPoint(childBox, childEdge, childIntersect);
        childEndPointB = getArcPoint(childEdge, childIntersect);
    }

    /**
     * Updates {@link PositionableLine}s
     */
    private void updateLines() {
        // Writing back the same edges that were read in positionLines leaves the link's edges
        // unchanged.
        checkCreateLines();
        if(boxLink instanceof IEdgeTrackable) {
            IEdgeTrackable edgeTrackable = (IEdgeTrackable) boxLink;
            edgeTrackable.setParentEdge(parentEdge);
            edgeTrackable.setChildEdge(childEdge);
        }
    }

    /**
     * Checks existing lines and either updates them or creates new positionable lines if null
     */
    private void checkCreateLines() {
        if (parentLine == null) {
            // A new middle line is tied to the child rect, while the parent line uses the parent
            // rect.
            parentLine = new PositionableLine(parentEndPointA, parentEndPointB, parentRect,
                    LineRole.PARENT_LINE);

        } else {
            parentLine.setLine(parentEndPointA, parentEndPointB);
            parentLine.updateAbs(boxLink);
        }

        if (middleLine == null) {
            middleLine = new PositionableLine(middleLineEndPointA, middleLineEndPointB, childRect,
                    LineRole.MIDDLE_LINE);
        } else {
            middleLine.setLine(middleLineEndPointA, middleLineEndPointB);
            middleLine.updateAbs(boxLink);
        }

        if (childLine == null) {
            childLine = new PositionableLine(childEndPointA, childEndPointB, childRect,
                    LineRole.CHILD_LINE);
        } else {
            childLine.setLine(childEndPointA, childEndPointB);
            childLine.updateAbs(boxLink);
        }
    }

    /**
     * Produces and offset point to compliment arcs sized
     *
     * @param edge
     * @param intersect
     * @return
     */
    private Point2D getArcPoint(Edge edge, Point2D intersect) {
        return arcCompensator.getArcCompensatedPoint(edge,  intersect);
    }

    /**
     * Produces a line end point on the supplied {@link Rectangle2D} box
     *
     * @param box
     * @param edge
     * @param intersect
     * @return
     */
    private Point2D getBoxPoint(Rectangle2D box, Edge edge, Point2D intersect) {
        return boxPointCalc.getLineEndPoint(box, edge, intersect);
    }

    /**
     * Get child line
     * @return
     */
    public PositionableLine getChildLine() {
        return childLine;
    }

    /**
     * Get middle line
     *
     * @return
     */
    public PositionableLine getMiddleLine() {
        return middleLine;
    }

    /**
     * Get parent line
     *
     * @return
     */
    public PositionableLine getParentLine() {
        return parentLine;
    }

    /**
     * Get the end point of a joins line on the parent edge rectangle
     *
     * @return
     */
    public Point2D getParentJointEndPoint() {
        return boxPointCalc.getJointEndPoint(parentBox, parentEdge, parentIntersect);
    }

    /**
     * Get the end point of a joins line on the child edge rectangle
     *
     * @return
     */
    public Point2D getChildJointEndPoint() {
        return boxPointCalc.getJointEndPoint(childBox, childEdge, childIntersect);
    }

    /**
     * Extract lines to be positioned
     */
    private void extractLines() {
        LinkLineExtractor extractor = new LinkLineExtractor();
        List<PositionableLine> lines = extractor.getPositionableLines(boxLink);
        // The extractor's list holds parent first and child second; a missing one is left null for
        // checkCreateLines to build. A third line, if present, is the middle one.
        parentLine = lines.size() > 0 ? lines.get(0) : null;
        childLine = lines.size() > 1 ? lines.get(1) : null;
        // When only two lines exist the middle line keeps its earlier value, which may be null,
        // and checkCreateLines then builds it from scratch.
        if (lines.size() > 2) {
            middleLine = lines.get(2);
        }
    }
}
