package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.dbwrench.object.Table;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Calculates the right-angle lines of the foreign key links of one child table for the key to key
 * strategy: each link leaves its child column row, runs to a vertical lane, runs up or down to the
 * parent key row and enters the parent box. Links leaving the same side of the child get lanes a
 * parallel gap apart, the nearest parent row the innermost lane, so the lines do not overlap.
 */
public class RightAngleLinesCtrl {

    private double jointHeight_ = 0d;
    private double jointLength_ = 0d;
    private double parallelGap_ = 10d;

    public void setJointHeight(double jointHeight) {
        jointHeight_ = jointHeight;
    }

    public void setJointLength(double jointLength) {
        jointLength_ = jointLength;
    }

    public void setParallelGap(double parallelGap) {
        parallelGap_ = parallelGap;
    }

    /**
     * The lines of each link of the child table, by link name. The line leaving the child is given
     * to the link's control as the line that carries the key's name.
     * @param links all foreign key links of the diagram.
     * @param linkCtrlsMap the link controls by link name, their calculations done.
     */
    public Map getLinkLines(NamedList links, Map linkCtrlsMap, Table chdTbl) {
        String chdDotNote = chdTbl.getDotNote();
        List leftCtrls = new ArrayList();
        List rightCtrls = new ArrayList();
        for (Iterator it = links.iterator(); it.hasNext();) {
            ForeignKeyGlyph lnk = (ForeignKeyGlyph) it.next();
            // Only links whose child is this table count; dot notes are compared with case
            // ignored.
            if (!lnk.getForeignKey().getChdTbl().getDotNote().equalsIgnoreCase(chdDotNote)) {
                continue;
            }
            FkRightAngleLinkCtrl ctrl = (FkRightAngleLinkCtrl) linkCtrlsMap.get(lnk.getName());
            if (ctrl != null) {
                // Edge 3 is the child's left side; any other edge counts as the right.
                if (ctrl.getChildEdge() == 3) {
                    leftCtrls.add(ctrl);
                } else {
                    rightCtrls.add(ctrl);
                }
            }
        }

        Map linesMap = new HashMap();
        addLines(linesMap, leftCtrls, -1);
        addLines(linesMap, rightCtrls, 1);
        return linesMap;
    }

    /** @param side -1 for links leaving the child's left side, 1 for its right side. */
    private void addLines(Map linesMap, List ctrls, int side) {
        // Sorted by vertical distance, shortest first, so the nearest parent row gets lane 0, the
        // innermost one.
        Collections.sort(ctrls, new Comparator() {
            @Override
            public int compare(Object objA, Object objB) {
                FkRightAngleLinkCtrl ctrlA = (FkRightAngleLinkCtrl) objA;
                FkRightAngleLinkCtrl ctrlB = (FkRightAngleLinkCtrl) objB;
                return Math.abs(ctrlA.getParentY() - ctrlA.getChildY()) - Math.abs(ctrlB.getParentY() - ctrlB.getChildY());
            }
        });
        for (int lane = 0; lane < ctrls.size(); lane++) {
            FkRightAngleLinkCtrl ctrl = (FkRightAngleLinkCtrl) ctrls.get(lane);
            linesMap.put(ctrl.getName(), getLines(ctrl, side, lane));
        }
    }

    private List getLines(FkRightAngleLinkCtrl ctrl, int side, int lane) {
        double chdY = ctrl.getChildY();
        double parY = ctrl.getParentY();
        // The lines start and end at the far ends of the joints (the notation shapes).
        double chdX = ctrl.getChildX() + side * jointLength_;
        int parSide = (ctrl.getParentEdge() == 3) ? -1 : 1;
        double parX = ctrl.getParentX() + parSide * jointLength_;
        // Example: a parallel gap of 10 and lane 2 give an offset of 20.
        double offset = lane * parallelGap_;

        double laneX;
        // Example, right side, jointLength 0, lane 2: child at x 200 and parent at x 150 on the
        // same side give a lane at 220. A parent at x 300 on the left side gives (200 + 300) / 2 +
        // 20 = 270.
        if (parSide == side) {
            // Both leave on the same side: the lane lies beyond the outer of the two.
            laneX = (side < 0) ? Math.min(chdX, parX) - offset : Math.max(chdX, parX) + offset;
        } else {
            // Opposite sides: the lane lies between the two joints, moved toward the child.
            laneX = (chdX + parX) / 2d + side * offset;
        }

        // Only for a self join whose rows are less than a joint height apart; the lane then lies
        // at least a joint height out.
        if (ctrl.getIsSelfJoin() && Math.abs(parY - chdY) < jointHeight_) {
            // A key to its own row: the loop must still show, so it runs a joint height out.
            laneX = (side < 0) ? Math.min(chdX, parX) - Math.max(offset, jointHeight_)
                    : Math.max(chdX, parX) + Math.max(offset, jointHeight_);
        }

        List lines = new ArrayList();
        Line2D chdLine = new Line2D.Double(chdX, chdY, laneX, chdY);
        lines.add(chdLine);
        // Equal rows get no vertical piece, so no line of zero length is made.
        if (chdY != parY) {
            lines.add(new Line2D.Double(laneX, chdY, laneX, parY));
        }
        lines.add(new Line2D.Double(laneX, parY, parX, parY));
        // The first line, the one leaving the child, is the one that carries the key name.
        ctrl.setNamedLine(chdLine);
        return lines;
    }
}
