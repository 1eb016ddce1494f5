package com.seltatro.sketch.linkStrategies.right_angle.positioner.common;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.calc.ArcCompensator;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.BoxPointCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Positions two lines
 *
 */
public final class TwoLinePositioner {

    private Rectangle2D parentBox;
    private Rectangle2D childBox;

    /** Default helper object for the required measurements */
    private final BoxPointCalc boxPointCalc = new BoxPointCalc();
    private final ArcCompensator arcCompensator = new ArcCompensator();

    // Joint
    private Point2D intersect;

    // End points
    private Point2D childEndPointA;
    private Point2D childEndPointB;

    private Point2D parentEndPointA;
    private Point2D parentEndPointB;

    // Lines
    private PositionableLine parentLine;
    private PositionableLine childLine;

    // Edge model objects
    private Edge parentEdge;
    private Edge childEdge;

    // Link model object
    private BoxLink boxLink;
    private LinkRect parentRect;
    private LinkRect childRect;

    public void positionLines(BoxLink boxLink, Point2D intersect) {
        // The single joint is shared by both lines, so both box points and arc points are worked
        // out from this one point.
        this.intersect = intersect;
        this.boxLink = boxLink;

        this.parentBox = boxLink.getBox(boxLink.getParentBoxName());
        parentRect = new LinkRect(this.parentBox, "Parent");
        this.childBox = boxLink.getBox(boxLink.getChildBoxName());
        childRect = new LinkRect(childBox, "Child");

        // Lines are read from the link before edges and end points so that existing ones are
        // updated in place.
        extractLines();

        // Set the edge properties
        parentEdge = ((IEdgeTrackable)boxLink).getParentEdge();
        childEdge = ((IEdgeTrackable)boxLink).getChildEdge();

        calcEndPoints();

        updateLines();

    }

    /**
     * Produces and sets end points
     */
    private void calcEndPoints() {
        parentEndPointA = getBoxPoint(parentBox, parentEdge);
        // The arc point is offset from the shared joint according to the edge, so that the corner
        // arc fits between the parent and child lines.
        parentEndPointB = getArcPoint(parentEdge);

        childEndPointA = getBoxPoint(childBox, childEdge);
        childEndPointB = getArcPoint(childEdge);
    }

    /**
     * Updates {@link PositionableLine}s
     */
    private void updateLines() {
        checkCreateLines();

        // The edges written back here are the same ones read in positionLines, so the link's edges
        // stay unchanged.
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
        // A null line means the extractor gave no line in that slot, so a new one is created
        // against the rect of its own box.
        if (parentLine == null) {
            parentLine = new PositionableLine(parentEndPointA, parentEndPointB, parentRect,
                    LineRole.PARENT_LINE);
        } else {
            parentLine.setLine(parentEndPointA, parentEndPointB);
            // An existing line has its end points set first, then its absolute values refreshed
            // from the link.
            parentLine.updateAbs(boxLink);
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
     * @return
     */
    private Point2D getArcPoint(Edge edge) {
        return arcCompensator.getArcCompensatedPoint(edge,  intersect);
    }

    /**
     * Produces a line end point on the supplied {@link Rectangle2D} box
     *
     * @param box
     * @param edge
     * @return
     */
    private Point2D getBoxPoint(Rectangle2D box, Edge edge) {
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
        return boxPointCalc.getJointEndPoint(parentBox, parentEdge, intersect);
    }

    /**
     * Get the end point of a joins line on the child edge rectangle
     *
     * @return
     */
    public Point2D getChildJointEndPoint() {
        return boxPointCalc.getJointEndPoint(childBox, childEdge, intersect);
    }

    /**
     * Extract lines to be positioned
     */
    private void extractLines() {
        LinkLineExtractor extractor = new LinkLineExtractor();
        List<PositionableLine> lines = extractor.getPositionableLines(boxLink);
        // Missing entries are tolerated: an empty list leaves both lines as they were, and one
        // entry sets only the parent line.
        if(lines.size() > 0) {
            parentLine = lines.get(0);
        }
        // The second entry is taken as the child line; any further entries are ignored.
        if(lines.size() > 1) {
            childLine = lines.get(1);
        }
    }
}
