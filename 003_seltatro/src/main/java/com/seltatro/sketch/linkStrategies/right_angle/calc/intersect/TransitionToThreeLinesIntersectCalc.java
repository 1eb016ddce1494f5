package com.seltatro.sketch.linkStrategies.right_angle.calc.intersect;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineIntersectCalc;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * This class is responsible for returning the intersects for a transitioned line and a middle line
 * which as part of a larger line can be used to calculate the parent and child intersects.
 * This class should be used when transforming a two line link, one line (parent or child determined by LinkRect)
 * has transitioned to a new edge and now a middle line is needed, this class returns the two intersects required to draw
 * the middle line.
 */

public final class TransitionToThreeLinesIntersectCalc {
    private final EdgeTransitionIntersectCalc transitionIntersectCalc;
    private final TwoLineIntersectCalc twoLineIntersectCalc;
    private PositionableLine parentLine;
    private PositionableLine childLine;
    private BoxLink boxLink;

    public TransitionToThreeLinesIntersectCalc() {
        this.transitionIntersectCalc = new EdgeTransitionIntersectCalc();
        this.twoLineIntersectCalc = new TwoLineIntersectCalc();
    }

    public Point2D[] calcParentAndChildIntersects(BoxLink boxLink, LinkRect transitionedBox, Edge oldEdge, Edge newEdge) {
        this.boxLink = boxLink;
        extractLines();
        // The transitioned line's intersect is fixed first, and the other end's intersect is then
        // derived from it.
        Point2D transitionIntersect = transitionIntersectCalc.getIntersect(transitionedBox, oldEdge, newEdge);
        Line2D partialMiddleLine = getPartialMiddleLine(transitionIntersect, oldEdge, newEdge);
        Point2D parentIntersect;
        Point2D childIntersect;
        if (transitionedBox.isParent()) {
            // The partial middle line is only 10 long, so the other intersect depends on how
            // TwoLineIntersectCalc treats a short segment, for example by extending it.
            Point2D otherIntersect = twoLineIntersectCalc.getIntersect(childLine, partialMiddleLine);
            parentIntersect = transitionIntersect;
            childIntersect = otherIntersect;
        } else {
            Point2D otherIntersect = twoLineIntersectCalc.getIntersect(parentLine, partialMiddleLine);
            parentIntersect = otherIntersect;
            childIntersect = transitionIntersect;
        }
        return new Point2D[] {parentIntersect, childIntersect};
    }

    private Line2D getPartialMiddleLine(Point2D transitionIntersect, Edge oldEdge, Edge newEdge) {
        Point2D middleLinePartialEndPoint;
        // A transition onto NORTH or SOUTH comes from EAST or WEST, so the middle line runs
        // horizontally from the transitioned point.
        if (Edge.NORTH.equals(newEdge) || Edge.SOUTH.equals(newEdge)) { //new edge is North or South, horizontal middle line.
            middleLinePartialEndPoint = getEastOrWestMiddleLinePartialEndPoint(transitionIntersect, oldEdge);
        } else {
            middleLinePartialEndPoint = getNorthOrSouthMiddleLinePartialEndPoint(transitionIntersect, oldEdge);
        }
        return new Line2D.Double(middleLinePartialEndPoint, transitionIntersect);
    }

    private Point2D getEastOrWestMiddleLinePartialEndPoint(Point2D transitionIntersect, Edge oldEdge) { //old edge should be East or West
        // The offset points back toward the box interior. For example, with old edge EAST and
        // point x 105, the end is at x 95; any other old edge adds 10.
        int addition = Edge.EAST.equals(oldEdge) ? -10 : 10;
        return new Point2D.Double(transitionIntersect.getX() + addition, transitionIntersect.getY());
    }

    private Point2D getNorthOrSouthMiddleLinePartialEndPoint(Point2D transitionIntersect, Edge oldEdge) { //old edge should be North or South
        // Any old edge other than NORTH moves +10, including EAST or WEST passed in by mistake.
        int addition = Edge.NORTH.equals(oldEdge) ? -10 : 10;
        return new Point2D.Double(transitionIntersect.getX(), transitionIntersect.getY() + addition);
    }

    private void extractLines() {
        LinkLineExtractor extractor = new LinkLineExtractor();
        List<PositionableLine> lines = extractor.getPositionableLines(boxLink);
        // Only the parent and child lines are read; a two-line link has no middle line yet.
        parentLine = lines.get(0);
        childLine = lines.get(1);
    }
}
