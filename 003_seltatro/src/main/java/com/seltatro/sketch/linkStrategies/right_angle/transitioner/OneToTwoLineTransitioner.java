/*
 * Rebuilds a link as a parent line and a child line meeting at a right angle, joined by an arc.
 * transitionLink gets the corner point from the transitioned box and its old and new edges, has
 * TwoLinePositioner place both lines through that point, and builds an arc between them. It then
 * installs the shape list and a two-line user positioner on the link and gives one line to
 * LineMoveCtrl. The private steps pass results through fields, so they must run in the order
 * positionLines, positionArc, buildShapes.
 */
package com.seltatro.sketch.linkStrategies.right_angle.transitioner;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.right_angle.calc.intersect.EdgeTransitionIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.TwoLinePositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.LineMoveCtrl;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public final class OneToTwoLineTransitioner {

    private final EdgeTransitionIntersectCalc intersectCalc;
    private final TwoLinePositioner twoLinePositioner;
    /**
     * These fields hold the latest call's results and are overwritten on every transitionLink;
     * each private step reads what the step before it wrote.
     */
    private PositionableLine parentLine, childLine;
    private ArrayList<Shape> shapes;
    private Arc2D arc;

    public OneToTwoLineTransitioner() {
        intersectCalc = new EdgeTransitionIntersectCalc();
        twoLinePositioner = new TwoLinePositioner();
    }

    public void transitionLink(BoxLink boxLink, LinkRect transitionedBox, Edge oldEdge, Edge newEdge) {
        positionLines(transitionedBox, oldEdge, newEdge, boxLink);
        positionArc();
        buildShapes();
        boxLink.setShapes(this.shapes);
        TwoLineUserLinkPositioner twoLineUserLinkPositioner = new TwoLineUserLinkPositioner();
        boxLink.setLinkPositioner(twoLineUserLinkPositioner);

        String transitionedBoxName = transitionedBox.getName();
        // The child line is handed to LineMoveCtrl by default, and the parent line is handed over
        // only when the box name equals "Child" exactly, since the comparison is case-sensitive.
        PositionableLine moveLine = this.childLine;
        if("Child".equals(transitionedBoxName)) {
            moveLine = this.parentLine;
        }
        LineMoveCtrl.getInstance().setLine(moveLine, boxLink);
    }

    private void positionLines(Rectangle2D transitionedBox, Edge oldEdge, Edge newEdge, BoxLink boxLink) {
        Point2D intersect = this.intersectCalc.getIntersect(transitionedBox, oldEdge, newEdge);

        this.twoLinePositioner.positionLines(boxLink, intersect);

        this.parentLine = this.twoLinePositioner.getParentLine();
        this.childLine = this.twoLinePositioner.getChildLine();
        // Only the parent line gets an explicit role here; the child line keeps whatever role the
        // positioner gave it.
        this.parentLine.setLineRole(LineRole.PARENT_LINE);
    }

    private void positionArc() {
        LineBasedArcBuilder arcBuilder = new LineBasedArcBuilder();
        // getArc may return null, and buildShapes then leaves the arc out.
        this.arc = arcBuilder.getArc(this.childLine, this.parentLine);
    }

    private void buildShapes() {
        // A new list is built each time, in the order parent line, child line, then the arc if
        // there is one.
        this.shapes = new ArrayList<>();
        this.shapes.add(this.parentLine);
        this.shapes.add(this.childLine);
        if(this.arc != null)
            this.shapes.add(this.arc);
    }
}
