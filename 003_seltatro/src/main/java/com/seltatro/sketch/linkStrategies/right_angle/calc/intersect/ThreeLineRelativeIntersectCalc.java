package com.seltatro.sketch.linkStrategies.right_angle.calc.intersect;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * This class is responsible for returning the parent and child intersects for a link represented by 3 lines.
 * The lines of a BoxLink hold x and y co-ordinates that are relative to the boxes rather than
 * direct x y points on a panel; adding a box's x or y onto a line's relative x or y gives a point on the panel.
 */

public final class ThreeLineRelativeIntersectCalc {
    private BoxLink boxLink;
    private Rectangle2D parentBox;
    private Rectangle2D childBox;
    private PositionableLine parentLine;
    private PositionableLine middleLine;
    private PositionableLine childLine;

    /**
     * The returned array is always {parent, child}; callers index it in that order.
     */
    public Point2D[] calcParentAndChildIntersects(BoxLink boxLink) {
        this.boxLink = boxLink;
        initBoxes();
        extractLines();
        Point2D parentIntersect = getParentIntersect();
        Point2D childIntersect = getChildIntersect();
        return new Point2D[] {parentIntersect, childIntersect};
    }

    private double getIntersectY(Rectangle2D box, PositionableLine line) {
        return box.getY() + line.getRelY();
    }

    private double getIntersectX(Rectangle2D box, PositionableLine line) {
        return box.getX() + line.getRelX();
    }

    private void initBoxes() {
        parentBox = boxLink.getBox(boxLink.getParentBoxName());
        childBox = boxLink.getBox(boxLink.getChildBoxName());
    }

    private void extractLines() {
        LinkLineExtractor extractor = new LinkLineExtractor();
        List<PositionableLine> lines = extractor.getPositionableLines(boxLink);
        // This relies on the extractor order: parent, child, then middle. A list with fewer than 3
        // lines throws IndexOutOfBoundsException.
        parentLine = lines.get(0);
        childLine = lines.get(1);
        middleLine = lines.get(2);
    }

    private Point2D getParentIntersect() {
        // The cast throws ClassCastException if the link does not implement IEdgeTrackable.
        Edge parentEdge = ((IEdgeTrackable) boxLink).getParentEdge();
        double x = 0;
        double y = 0;
        // For a NORTH or SOUTH edge the parent line is vertical, so x comes from it and y from the
        // horizontal middle line. The middle line is relative to the child box.
        if (Edge.NORTH.equals(parentEdge) || Edge.SOUTH.equals(parentEdge)) {
            x = getIntersectX(parentBox, parentLine);
            y = getIntersectY(childBox, middleLine);
        }
        // If the edge is null or unmatched, the point stays (0, 0).
        if (Edge.EAST.equals(parentEdge) || Edge.WEST.equals(parentEdge)) {
            x = getIntersectX(childBox, middleLine);
            y = getIntersectY(parentBox, parentLine);
        }
        return new Point2D.Double(x, y);
    }

    private Point2D getChildIntersect() {
        Edge childEdge = ((IEdgeTrackable) boxLink).getChildEdge();
        double x = 0;
        double y = 0;
        // Both coordinates are relative to the child box; only the edge decides which line
        // supplies x and which supplies y.
        if (Edge.NORTH.equals(childEdge) || Edge.SOUTH.equals(childEdge)) {
            x = getIntersectX(childBox, childLine);
            y = getIntersectY(childBox, middleLine);
        }
        if (Edge.EAST.equals(childEdge) || Edge.WEST.equals(childEdge)) {
            x = getIntersectX(childBox, middleLine);
            y = getIntersectY(childBox, childLine);
        }
        return new Point2D.Double(x, y);
    }
}
