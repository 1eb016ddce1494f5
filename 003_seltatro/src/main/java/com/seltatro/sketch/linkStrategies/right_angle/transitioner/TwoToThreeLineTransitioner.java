/*
 * Rebuilds a link as three lines (parent, middle and child) with an arc at each joint.
 * transitionLink first takes the existing parent and child lines from the link. It then gets a
 * pair of intersect points from the transitioned box and its old and new edges, and
 * ThreeLinePositioner places all three lines from them. Arcs are built between each end line and
 * the middle line. Finally it installs the shapes and a three-line user positioner, and gives the
 * middle line to LineMoveCtrl in every case.
 */
package com.seltatro.sketch.linkStrategies.right_angle.transitioner;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.right_angle.calc.intersect.TransitionToThreeLinesIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.ThreeLinePositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.ThreeLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.LineMoveCtrl;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class TwoToThreeLineTransitioner {

    private PositionableLine parentLine, middleLine, childLine;
    private BoxLink boxLink;
    private Arc2D childArc, parentArc;
    private ArrayList<Shape> shapes;

    public void transitionLink(BoxLink boxLink, LinkRect transitionedBox, LinkRect otherBox, Edge oldEdge, Edge newEdge, Edge otherEdge) {
        this.boxLink = boxLink;

        // middleLine is set only in positionLines, so buildArcs must come after it; positionLines
        // also replaces the lines that extractLines read.
        extractLines();
        positionLines(transitionedBox, oldEdge, newEdge);
        buildArcs();
        buildShapes();

        boxLink.setShapes(this.shapes);
        ThreeLineUserLinkPositioner linkPositioner = new ThreeLineUserLinkPositioner();
        boxLink.setLinkPositioner(linkPositioner);
        LineMoveCtrl.getInstance().setLine(this.middleLine, this.boxLink);
    }

    private void positionLines(LinkRect transitionedBox, Edge oldEdge, Edge newEdge) {
        TransitionToThreeLinesIntersectCalc transitionIntersectCalc = new TransitionToThreeLinesIntersectCalc();
        Point2D[] parentAndChildIntersect = transitionIntersectCalc.calcParentAndChildIntersects(this.boxLink, transitionedBox, oldEdge, newEdge);

        ThreeLinePositioner linePositioner = new ThreeLinePositioner();
        linePositioner.positionLines(this.boxLink, parentAndChildIntersect);

        this.parentLine = linePositioner.getParentLine();
        this.childLine = linePositioner.getChildLine();
        this.middleLine = linePositioner.getMiddleLine();
    }

    private void extractLines() {
        LinkLineExtractor extractor = new LinkLineExtractor();
        List<PositionableLine> lines = extractor.getPositionableLines(boxLink);
        // This assumes index 0 is the parent line and index 1 the child line; a list with fewer
        // than two lines throws IndexOutOfBoundsException.
        this.parentLine = lines.get(0);
        this.childLine = lines.get(1);
    }

    private void buildArcs() {
        LineBasedArcBuilder arcBuilder = new LineBasedArcBuilder();
        // Each arc links an end line to the middle line, so a null middle line would reach both
        // getArc calls.
        this.childArc = arcBuilder.getArc(this.childLine, this.middleLine);
        LineBasedArcBuilder parentArcBuilder = new LineBasedArcBuilder();
        this.parentArc = parentArcBuilder.getArc(this.parentLine, this.middleLine);
    }

    private void buildShapes() {
        // The three lines come first, then the parent arc and the child arc; any arc returned as
        // null is left out.
        this.shapes = new ArrayList<>();
        this.shapes.add(this.parentLine);
        this.shapes.add(this.childLine);
        this.shapes.add(this.middleLine);
        if(this.parentArc != null)
            this.shapes.add(this.parentArc);
        if(this.childArc != null)
            this.shapes.add(this.childArc);
    }
}
