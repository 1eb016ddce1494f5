/*
 * Rebuilds a link as two lines joined by an arc after a box crosses from one edge to another.
 * transitionLink stores the box and the edge it left in fields. It takes the current parent and
 * child lines from the link and shifts the transitioned box's line to sit just inside that old
 * edge. It then computes an intersect from the link and repositions two lines through it. After
 * building the arc, it installs the shapes and a two-line positioner. On an incursion it gives the
 * box's own line to LineMoveCtrl; otherwise it clears LineMoveCtrl.
 */
package com.seltatro.sketch.linkStrategies.right_angle.transitioner;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.TwoLinePositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineRelativeIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.LineMoveCtrl;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class ThreeToTwoLineTransitioner {

    /**
     * This is the gap, in box coordinate units, left between the shifted line and the edge the box
     * left.
     */
    private static final int OFFSET_FROM_EDGE_TRANSITION = 5;

    private final TwoLineRelativeIntersectCalc intersectCalc;
    private final TwoLinePositioner twoLinePositioner;
    private PositionableLine parentLine, childLine;
    private Edge oldEdge;
    private ArrayList<Shape> shapes;
    private Arc2D arc;
    /**
     * transitionedBox and oldEdge must be set before positionLines runs, because setLineRelValue
     * and isTransitionedBoxParent read them.
     */
    private LinkRect transitionedBox;

    public ThreeToTwoLineTransitioner() {
        intersectCalc = new TwoLineRelativeIntersectCalc();
        twoLinePositioner = new TwoLinePositioner();
    }

    public void transitionLink(BoxLink boxLink, LinkRect transitionedBox, Edge oldEdge, Edge newEdge, boolean wasAnIncursion) {
        this.transitionedBox = transitionedBox;
        this.oldEdge = oldEdge;

        positionLines(boxLink);
        positionArc();
        buildShapes();

        boxLink.setShapes(this.shapes);
        TwoLineUserLinkPositioner twoLineUserLinkPositioner = new TwoLineUserLinkPositioner();
        boxLink.setLinkPositioner(twoLineUserLinkPositioner);

        if(wasAnIncursion) {
            // The line under user control is the one belonging to the box that moved: the parent
            // line for the "Parent" box, otherwise the child line.
            PositionableLine newMoveLine = isTransitionedBoxParent() ? this.parentLine : this.childLine;
            LineMoveCtrl.getInstance().setLine(newMoveLine, boxLink);
        } else {
            // Passing null for both arguments means no line stays under user control after a plain
            // edge change.
            LineMoveCtrl.getInstance().setLine(null, null);
        }
    }

    private boolean isTransitionedBoxParent() {
        // The match ignores case, and any other name, including "Child", is treated as the child
        // side.
        return this.transitionedBox.getName().equalsIgnoreCase("Parent");
    }

    private void positionLines(BoxLink boxLink) {
        LinkLineExtractor lineExtractor = new LinkLineExtractor();
        this.parentLine = lineExtractor.getParentLine(boxLink);
        this.childLine = lineExtractor.getChildLine(boxLink);

        // The shift is applied to the link before calcIntersect reads it, so the new corner is
        // based on the adjusted line.
        setLineRelValue(boxLink);

        Point2D intersect = this.intersectCalc.calcIntersect(boxLink);

        this.twoLinePositioner.positionLines(boxLink, intersect);

        // The positioner's lines replace the ones taken from the link above.
        this.parentLine = this.twoLinePositioner.getParentLine();
        this.childLine = this.twoLinePositioner.getChildLine();
        this.parentLine.setLineRole(LineRole.PARENT_LINE);
    }

    private void positionArc() {
        LineBasedArcBuilder arcBuilder = new LineBasedArcBuilder();
        this.arc = arcBuilder.getArc(this.childLine, this.parentLine);
    }

    private void buildShapes() {
        this.shapes = new ArrayList<>();
        this.shapes.add(this.parentLine);
        this.shapes.add(this.childLine);
        if(this.arc != null)
            this.shapes.add(this.arc);
    }

    // Moves the transitioned box's line just inside the edge it left.
    private void setLineRelValue(BoxLink link) {
        // The four checks are separate ifs, but an edge equals at most one of them; any other edge
        // leaves the line unchanged. For example, with SOUTH, y 100 and height 40, newY is 100 +
        // 40 - 5 = 135; with NORTH it is 105. With EAST, x 20 and width 60, newX is 75.
        if(Edge.SOUTH.equals(this.oldEdge)) {
            double newY = this.transitionedBox.getY() + this.transitionedBox.getHeight() - OFFSET_FROM_EDGE_TRANSITION;
            setLineAbsY(link, newY);
        }
        if(Edge.NORTH.equals(this.oldEdge)) {
            double newY = this.transitionedBox.getY() + OFFSET_FROM_EDGE_TRANSITION;
            setLineAbsY(link, newY);
        }
        if (Edge.EAST.equals(this.oldEdge)) {
            double newX = this.transitionedBox.getX() + this.transitionedBox.getWidth() - OFFSET_FROM_EDGE_TRANSITION;
            setLineAbsX(link, newX);
        }
        if(Edge.WEST.equals(this.oldEdge)) {
            double newX = this.transitionedBox.getX() + OFFSET_FROM_EDGE_TRANSITION;
            setLineAbsX(link, newX);
        }
    }

    private void setLineAbsX(BoxLink link, double newX) {
        // The X value goes to the parent line for the "Parent" box and to the child line
        // otherwise, the same choice setLineAbsY makes for Y.
        if(isTransitionedBoxParent()) {
            this.parentLine.setAbsX(link, newX);
        } else {
            this.childLine.setAbsX(link, newX);
        }
    }

    private void setLineAbsY(BoxLink link, double newY) {
        if(isTransitionedBoxParent()) {
            this.parentLine.setAbsY(link, newY);
        } else {
            this.childLine.setAbsY(link, newY);
        }
    }
}
