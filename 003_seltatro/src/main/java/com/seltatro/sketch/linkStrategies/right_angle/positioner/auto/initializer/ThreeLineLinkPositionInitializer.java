/*
 * Lays out a right-angle link drawn as three segments (parent, middle, child) with an arc at each
 * corner. initializeLinkPosition records the sockets' edges on the link and then runs four steps
 * in a fixed order. positionLines computes two meeting points and the three lines, and positionArc
 * builds the corner arcs from those lines. positionJoints places the end joints, and updateShapes
 * stores the lines and arcs on the link and places its name. Each step reads fields written by the
 * step before, and the per-link fields are overwritten on every call, so an instance lays out one
 * link at a time.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.right_angle.calc.JointPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.NamePositionCoordSetter;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.ThreeLinePositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect.ThreeLineLinkInfoIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.ThreeLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class ThreeLineLinkPositionInitializer implements ILinkPositionInitializer {

    private final ThreeLineLinkInfoIntersectCalc intersectCalc;
    private final ThreeLinePositioner linePositioner;
    private final JointPositioner jointPositioner;
    /**
     * Per-call state, set at the start of initializeLinkPosition and read by the private steps
     * that follow.
     */
    private BoxLink boxLink;
    private final NamePositionCoordSetter namePositionCoordSetter;
    private PositionableLine parentLine;
    private PositionableLine childLine;
    private PositionableLine middleLine;
    /**
     * Checked for null before use in updateShapes, as is parentArc.
     */
    private Arc2D childArc;
    private Arc2D parentArc;
    private LinkAutoLayoutInfo linkAutoLayoutInfo;

    public ThreeLineLinkPositionInitializer() {
        intersectCalc = new ThreeLineLinkInfoIntersectCalc();
        linePositioner = new ThreeLinePositioner();
        jointPositioner = new JointPositioner();
        namePositionCoordSetter = new NamePositionCoordSetter();
    }

    @Override
    public void initializeLinkPosition(LinkAutoLayoutInfo linkAutoLayoutInfo) {
        this.linkAutoLayoutInfo = linkAutoLayoutInfo;
        // The link must implement IEdgeTrackable. The casts below record which box edges its
        // parent and child joints sit on, and positionJoints reads those edges back.
        boxLink = linkAutoLayoutInfo.getBoxLink();
        ((IEdgeTrackable)boxLink).setParentEdge(linkAutoLayoutInfo.getParentJointSocket().getEdge());
        ((IEdgeTrackable)boxLink).setChildEdge(linkAutoLayoutInfo.getChildJointSocket().getEdge());
        positionLines();
        positionArc();
        positionJoints();
        updateShapes();
        // Set last, once lines, arcs, joints and name are in place.
        boxLink.setLinkPositioner(new ThreeLineUserLinkPositioner());
    }

    private void updateShapes() {
        // Shapes are added in this order: parent line, child line, middle line, then the parent
        // arc and child arc when present.
        List<Shape> shapes = new ArrayList<>();
        shapes.add(parentLine);
        shapes.add(childLine);
        shapes.add(middleLine);
        if (parentArc != null) {
            shapes.add(parentArc);
        }
        if (childArc != null) {
            shapes.add(childArc);
        }
        boxLink.setShapes(shapes);
        // The link's name is placed along the middle segment.
        namePositionCoordSetter.setNmPos(boxLink, middleLine);
    }

    private void positionLines() {
        // Yields the two points where the segments meet; the positioner builds all three lines
        // from them.
        Point2D[] parentAndChildIntersects = intersectCalc.calcParentAndChildIntersects(linkAutoLayoutInfo);
        linePositioner.positionLines(boxLink, parentAndChildIntersects);
        parentLine = linePositioner.getParentLine();
        childLine = linePositioner.getChildLine();
        middleLine = linePositioner.getMiddleLine();
    }

    private void positionArc() {
        // The child arc joins the child line to the middle line taken from its P2 end back to P1,
        // while the parent arc takes the middle line in its own direction. Both arcs need
        // positionLines to have run.
        Line2D reversedMiddleLine = new Line2D.Double(middleLine.getP2(), middleLine.getP1());
        childArc = new LineBasedArcBuilder().getArc(childLine, reversedMiddleLine);
        parentArc = new LineBasedArcBuilder().getArc(parentLine, middleLine);
    }

    private void positionJoints() {
        // Joint end points come from the line positioner, so this step must follow positionLines.
        Point2D jointPoint = linePositioner.getChildJointEndPoint();
        // The edges are those of the sockets, recorded on the link in initializeLinkPosition.
        jointPositioner.positionJoint(boxLink, jointPoint, ((IEdgeTrackable)boxLink).getChildEdge(), "ChildJoint");
        jointPoint = linePositioner.getParentJointEndPoint();
        jointPositioner.positionJoint(boxLink, jointPoint, ((IEdgeTrackable)boxLink).getParentEdge(), "ParentJoint");
    }
}
