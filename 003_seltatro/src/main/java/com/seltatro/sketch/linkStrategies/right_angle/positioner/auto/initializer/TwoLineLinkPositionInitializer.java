/*
 * Lays out a right-angle link drawn as two segments meeting at one corner. initializeLinkPosition
 * records the sockets' edges on the link, computes the corner point and the parent and child
 * lines, builds the corner arc and places both end joints. It then places the name along the
 * parent line, stores the shapes and finally installs a TwoLineUserLinkPositioner. The steps share
 * per-link fields that are overwritten on each call, so the later steps depend on positionLines
 * having run first.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.right_angle.calc.JointPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.NamePositionCoordSetter;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.TwoLinePositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect.TwoLineLinkInfoIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.TwoLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public final class TwoLineLinkPositionInitializer implements ILinkPositionInitializer {

    private final TwoLineLinkInfoIntersectCalc intersectCalc;

    private final TwoLinePositioner linePositioner;

    private final JointPositioner jointPositioner;
    /**
     * Per-call state written by initializeLinkPosition and its steps; an instance handles one link
     * at a time.
     */
    private BoxLink boxLink;
    private PositionableLine parentLine;
    private PositionableLine childLine;
    private LinkAutoLayoutInfo linkAutoLayoutInfo;
    private final NamePositionCoordSetter namePositionCoordSetter;
    /**
     * May be null after positionArc; getShapes then leaves it out.
     */
    private Arc2D arc;

    public TwoLineLinkPositionInitializer() {
        intersectCalc = new TwoLineLinkInfoIntersectCalc();
        linePositioner = new TwoLinePositioner();
        jointPositioner = new JointPositioner();
        namePositionCoordSetter = new NamePositionCoordSetter();
    }

    @Override
    public void initializeLinkPosition(LinkAutoLayoutInfo linkAutoLayoutInfo) {
        this.linkAutoLayoutInfo = linkAutoLayoutInfo;
        boxLink = linkAutoLayoutInfo.getBoxLink();
        // Records the socket edges on the link itself. positionJoints reads the same edges
        // straight from the sockets rather than from the link.
        setLinkEdges(linkAutoLayoutInfo);
        positionLines();
        positionArc();
        positionJoints();
        // The name is placed along the parent line, not the child line.
        namePositionCoordSetter.setNmPos(boxLink, parentLine);
        boxLink.setShapes(getShapes());
        boxLink.setLinkPositioner(new TwoLineUserLinkPositioner());
    }

    private List<Shape> getShapes() {
        // Listed as parent line, then child line, then the arc if one was built.
        List<Shape> shapes = new ArrayList<>();
        shapes.add(parentLine);
        shapes.add(childLine);
        if (arc != null) {
            shapes.add(arc);
        }
        return shapes;
    }

    private void positionLines() {
        // The single corner point where the parent and child lines meet.
        Point2D intersect = intersectCalc.calcIntersect(linkAutoLayoutInfo);
        linePositioner.positionLines(boxLink, intersect);
        parentLine = linePositioner.getParentLine();
        childLine = linePositioner.getChildLine();
    }

    private void positionArc() {
        // Needs both lines from positionLines; the child line is passed first.
        arc = new LineBasedArcBuilder().getArc(childLine, parentLine);
    }

    private void positionJoints() {
        Point2D jointPoint = linePositioner.getChildJointEndPoint();
        Edge childEdge = linkAutoLayoutInfo.getChildJointSocket().getEdge();
        jointPositioner.positionJoint(boxLink, jointPoint, childEdge, "ChildJoint");
        jointPoint = linePositioner.getParentJointEndPoint();
        Edge parentEdge = linkAutoLayoutInfo.getParentJointSocket().getEdge();
        jointPositioner.positionJoint(boxLink, jointPoint, parentEdge, "ParentJoint");
    }

    private void setLinkEdges(LinkAutoLayoutInfo linkAutoLayoutInfo) {
        // Throws ClassCastException if the link does not implement IEdgeTrackable.
        IEdgeTrackable edgeTrackable = (IEdgeTrackable) boxLink;
        edgeTrackable.setParentEdge(linkAutoLayoutInfo.getParentJointSocket().getEdge());
        edgeTrackable.setChildEdge(linkAutoLayoutInfo.getChildJointSocket().getEdge());
    }
}
