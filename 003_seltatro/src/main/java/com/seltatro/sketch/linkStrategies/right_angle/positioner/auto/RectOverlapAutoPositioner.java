/*
 * Lays out a link as one straight line between its parent and child boxes. It runs the overlap
 * calculation with MINIMUM_OVERLAP, builds a single line between the two joint points, and records
 * the parent and child edges on the link. It then moves and rotates both joints, places the name,
 * and stores the line as the link's only shape. The steps share rectOverlapCalc's latest results,
 * so they must run after doCalcs. Last, it marks a single line as possible and hands the link to a
 * one-line user positioner.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.RectOverlapCalc;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.NamePositionCoordSetter;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.OneLineUserLinkPositioner;
import com.seltatro.sketch.linkStrategies.rollover.ISingleLinkLinePossible;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * used to create new connector depending on the
 * geometry of box a and box b
 */
public final class RectOverlapAutoPositioner implements ILinkPositioner {

    private BoxLink boxLink;
    private Rectangle2D boxA_, boxB_;
    private final RectOverlapCalc rectOverlapCalc = new RectOverlapCalc();

    public static final int MINIMUM_OVERLAP = 8;

    @Override
    public void updateShapePositions(BoxLink boxLink){

        this.boxLink = boxLink;

        initFields();

        rectOverlapCalc.doCalcs(boxA_, boxB_, MINIMUM_OVERLAP);

        PositionableLine line = null;

        Point2D endPointA = rectOverlapCalc.getJointPtA();
        Point2D endPointB = rectOverlapCalc.getJointPtB();

        // The parent box serves as the line's reference rect.
        LinkRect parentRect = boxLink.getBox("Parent");

        //single line
        line = new PositionableLine(endPointA, endPointB,
                parentRect, LineRole.SINGLE_LINE);

        // The edges are read from a calculation on the same two boxes and the same minimum, so
        // they agree with the joint points used for the line.
        rectOverlapCalc.doCalcs(boxA_, boxB_, MINIMUM_OVERLAP);

        ((IEdgeTrackable)boxLink).setParentEdge(rectOverlapCalc.getEdgeA());
        ((IEdgeTrackable)boxLink).setChildEdge(rectOverlapCalc.getEdgeB());

        updateJoints(line);

        List shapes = new ArrayList<>();

        shapes.add(line);

        // The name position is set from the finished line, so the line must exist first.
        new NamePositionCoordSetter().setNmPos(boxLink, line);

        ((ISingleLinkLinePossible)boxLink).setSingleLinkLinePossible(true);

        //set shapes
        boxLink.setShapes(shapes);

        // From here on, the link is repositioned by the one-line user positioner rather than by
        // this class.
        boxLink.setLinkPositioner(new OneLineUserLinkPositioner());
    }

    /**
     * moves and rotates the parent and child joints
     * to the calculated joint points and angles
     */
    private void updateJoints(PositionableLine positionableLine) {

        // The parent joint takes point A and angle A, and the child takes B, matching boxA_ as
        // parent and boxB_ as child in initFields.
        boxLink.moveJoint(getParentJointName(),
                rectOverlapCalc.getJointPtA());

        boxLink.rotateJoint(getParentJointName(),
                rectOverlapCalc.getJointAngleA());

        boxLink.moveJoint(getChildJointName(),
                rectOverlapCalc.getJointPtB());

        boxLink.rotateJoint(getChildJointName(),
                rectOverlapCalc.getJointAngleB());
    }

    private void initFields(){

        boxA_ = boxLink.getBox("Parent");
        boxB_ = boxLink.getBox("Child");
    }

    private String getParentJointName(){
        return boxLink.getParentJointName();
    }

    private String getChildJointName(){
        return boxLink.getChildJointName();
    }
}
