/*
 * Chooses how to switch a link's edge by how many positionable lines the link has now. One, two or
 * three lines go to the matching controller, four is logged as unsupported, and any other count is
 * silently ignored. The three controllers are built once and reused for every call.
 */
package com.seltatro.sketch.linkStrategies.rollover.switch_edge_ctrl;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.LinkLineExtractor;
import com.seltatro.sketch.relation.edge.EdgeLimitResult;
import com.seltatro.sketch.relation.rect.LinkRect;
import com.seltatro.util.LogUtil;

public final class SwitchEdgeCtrlDispatcher {

    private final LinkLineExtractor lineExtractor;

    private final OneLineSwitchEdgeCtrl oneLineSwitchEdgeCtrl;
    private final TwoLineSwitchEdgeCtrl twoLineSwitchEdgeCtrl;
    private final ThreeLineSwitchEdgeCtrl threeLineSwitchEdgeCtrl;

    public SwitchEdgeCtrlDispatcher() {
        this.lineExtractor = new LinkLineExtractor();
        this.oneLineSwitchEdgeCtrl = new OneLineSwitchEdgeCtrl();
        this.twoLineSwitchEdgeCtrl = new TwoLineSwitchEdgeCtrl();
        this.threeLineSwitchEdgeCtrl = new ThreeLineSwitchEdgeCtrl();
    }

    public void switchEdge(BoxLink boxLink, LinkRect transitionedBox, LinkRect otherBox,
                           EdgeLimitResult edgeLimitResult, boolean wasAnIncursion) {
        // The count is taken before any change, so it reflects the link's current shape; the
        // chosen controller then changes that shape.
        int lineCount = lineExtractor.getPositionableLines(boxLink).size();
        switch (lineCount) {
            case 1:
                // The one-line controller takes neither the other rect nor the incursion flag.
                oneLineSwitchEdgeCtrl.switchEdge(boxLink, transitionedBox, edgeLimitResult);
                break;
            case 2:
                twoLineSwitchEdgeCtrl.switchEdge(boxLink, transitionedBox, otherBox, edgeLimitResult, wasAnIncursion);
                break;
            case 3:
                threeLineSwitchEdgeCtrl.switchEdge(boxLink, transitionedBox, otherBox, edgeLimitResult, wasAnIncursion);
                break;
            case 4:
                LogUtil.logErr("switchEdgeCtrlDispatcher unsupported number of lines: " + lineCount);
                break;
            default:
                break;
        }
    }

}
