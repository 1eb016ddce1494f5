/*
 * Reduces a link to a single straight line between its parent and child boxes. transitionLink
 * stores its arguments and the link's boxes in fields. It gets a common point from the
 * transitioned box and its old and new edges. BoxPointCalc then turns that point into an end point
 * on each box's current edge. The first of the link's existing lines is reused as the single line,
 * and it becomes the only shape. A one-line user positioner is installed, and the line is given to
 * LineMoveCtrl only on an incursion.
 */
package com.seltatro.sketch.linkStrategies.right_angle.transitioner;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.calc.intersect.EdgeTransitionIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.BoxPointCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.OneLineUserLinkPositioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.LineMoveCtrl;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public final class TwoToOneLineTransitioner {

    private final LinkLineExtractor lineExtractor;
    private final EdgeTransitionIntersectCalc commonIntersectCalc;
    private final BoxPointCalc boxPointCalc;
    private PositionableLine parentLine;
    private ArrayList<Shape> shapes;
    private BoxLink boxLink;
    private IEdgeTrackable edgeTrackable;
    private Rectangle2D parentBox, childBox;
    private Edge oldEdge, newEdge;
    private Rectangle2D transitionedBox;

    public TwoToOneLineTransitioner() {
        this.lineExtractor = new LinkLineExtractor();
        this.commonIntersectCalc = new EdgeTransitionIntersectCalc();
        this.boxPointCalc = new BoxPointCalc();
    }

    public void transitionLink(BoxLink boxLink, Rectangle2D transitionedBox, Edge oldEdge, Edge newEdge, boolean wasAnIncursion) {
        this.boxLink = boxLink;
        // The cast requires the link to implement IEdgeTrackable; if it does not, a
        // ClassCastException is thrown before any change is made.
        this.edgeTrackable = (IEdgeTrackable) boxLink;
        // The boxes are looked up by the names "Parent" and "Child", so the line always runs from
        // the parent box to the child box.
        this.parentBox = boxLink.getBox("Parent");
        this.childBox = boxLink.getBox("Child");
        this.oldEdge = oldEdge;
        this.newEdge = newEdge;
        this.transitionedBox = transitionedBox;

        positionLines();
        buildShapes();

        boxLink.setShapes(this.shapes);
        OneLineUserLinkPositioner oneLineUserLinkPositioner = new OneLineUserLinkPositioner();
        boxLink.setLinkPositioner(oneLineUserLinkPositioner);
        // On an incursion the single line stays under user control; otherwise nothing does.
        if(wasAnIncursion) {
            LineMoveCtrl.getInstance().setLine(this.parentLine, boxLink);
        } else {
            LineMoveCtrl.getInstance().setLine(null, null);
        }
    }

    private void positionLines() {
        Point2D commonPt = getCommonPoint();

        // Both end points aim at the same common point, one on the parent box's tracked edge and
        // one on the child box's.
        Point2D newP1 = this.boxPointCalc.getLineEndPoint(this.parentBox, getParentEdge(), commonPt);
        Point2D newP2 = this.boxPointCalc.getLineEndPoint(this.childBox, getChildEdge(), commonPt);

        List<PositionableLine> lines = this.lineExtractor.getPositionableLines(boxLink);

        // Only the first extracted line is kept, and the list must not be empty. Any other lines
        // are dropped, because buildShapes adds just this one.
        this.parentLine = lines.get(0);
        this.parentLine.setLine(newP1, newP2);
        // updateAbs is called after setLine, so it works from the new end points.
        this.parentLine.updateAbs(this.boxLink);
        this.parentLine.setLineRole(LineRole.SINGLE_LINE);
    }

    private void buildShapes() {
        this.shapes = new ArrayList<>();
        this.shapes.add(this.parentLine);
    }

    private Edge getChildEdge() {
        return this.edgeTrackable.getChildEdge();
    }

    private Edge getParentEdge() {
        return this.edgeTrackable.getParentEdge();
    }

    private Point2D getCommonPoint() {
        return this.commonIntersectCalc.getIntersect(this.transitionedBox, this.oldEdge, this.newEdge);
    }
}
