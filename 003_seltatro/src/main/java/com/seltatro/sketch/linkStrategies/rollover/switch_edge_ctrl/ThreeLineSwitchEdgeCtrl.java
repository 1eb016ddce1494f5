/*
 * Moves the transitioned rect's end of a three-line link to an adjacent edge, then reduces the
 * link to two lines. When the move was an incursion, the new edge comes from the incursion
 * calculator, which also looks at the other rect; otherwise it comes from the edge-limit
 * calculator. switchEdge first stores the rect, link and flag in fields, because the private
 * getter, chooser and setter read them. The old edge is read before the new one is written, so the
 * transitioner can be given both.
 */
package com.seltatro.sketch.linkStrategies.rollover.switch_edge_ctrl;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.transitioner.ThreeToTwoLineTransitioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.EdgeLimitResult;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.edge.adjacent.EdgeLimitAdjacentEdgeCalc;
import com.seltatro.sketch.relation.edge.adjacent.IncursionAdjacentEdgeCalc;
import com.seltatro.sketch.relation.rect.LinkRect;

public final class ThreeLineSwitchEdgeCtrl {

    /**
     * Per-call state, set at the start of each switchEdge call and overwritten by the next one.
     */
    private LinkRect transitionedRect;
    private IEdgeTrackable edgeTrackable;
    private boolean wasAnIncursion;

    private final IncursionAdjacentEdgeCalc incursionAdjacentEdgeCalc;
    private final EdgeLimitAdjacentEdgeCalc edgeLimitAdjacentEdgeCalc;

    public ThreeLineSwitchEdgeCtrl() {
        this.incursionAdjacentEdgeCalc = new IncursionAdjacentEdgeCalc();
        this.edgeLimitAdjacentEdgeCalc = new EdgeLimitAdjacentEdgeCalc();
    }

    public void switchEdge(BoxLink boxLink, LinkRect transitionedRect, LinkRect otherRect,
                           EdgeLimitResult edgeLimitResult, boolean wasAnIncursion) {
        this.transitionedRect = transitionedRect;
        this.edgeTrackable = (IEdgeTrackable) boxLink;
        this.wasAnIncursion = wasAnIncursion;

        // The link must implement IEdgeTrackable, or this cast throws ClassCastException.
        Edge oldEdge = getIncurredEdge((IEdgeTrackable) boxLink);
        Edge newEdge = getNewEdge(oldEdge, transitionedRect, otherRect, edgeLimitResult);
        setEdge(newEdge);

        invokeTransitioner(boxLink, transitionedRect, otherRect, oldEdge, newEdge, wasAnIncursion);
    }


    private void invokeTransitioner(BoxLink boxLink, LinkRect transitionedRect, LinkRect otherRect,
                                      Edge oldEdge, Edge newEdge, boolean wasAnIncursion) {
        // A new transitioner is built on each call; it receives the incursion flag but not the
        // other rect.
        ThreeToTwoLineTransitioner transitioner = new ThreeToTwoLineTransitioner();
        transitioner.transitionLink(boxLink, transitionedRect, oldEdge, newEdge, wasAnIncursion);
    }

    private Edge getNewEdge(Edge oldEdge, LinkRect transitionedRect, LinkRect otherRect,
                            EdgeLimitResult edgeLimitResult) {
        if(wasAnIncursion) {
            return incursionAdjacentEdgeCalc.getAdjacentEdge(oldEdge, transitionedRect, otherRect);
        }
        return edgeLimitAdjacentEdgeCalc.getAdjacentEdge(oldEdge, edgeLimitResult);
    }


    private Edge getIncurredEdge(IEdgeTrackable edgeTrackable) {
        if(transitionedRect.isParent()) {
            return edgeTrackable.getParentEdge();
        }
        if(transitionedRect.isChild()) {
            return edgeTrackable.getChildEdge();
        }
        // Returns null when the rect is neither parent nor child; setEdge then leaves both edges
        // unchanged.
        return null;
    }


    private void setEdge(Edge newEdge) {
        if(transitionedRect.isParent()) {
            edgeTrackable.setParentEdge(newEdge);
        }
        if(transitionedRect.isChild()) {
            edgeTrackable.setChildEdge(newEdge);
        }
    }
}
