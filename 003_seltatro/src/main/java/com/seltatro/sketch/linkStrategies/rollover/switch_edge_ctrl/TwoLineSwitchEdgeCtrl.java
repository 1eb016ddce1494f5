/*
 * Moves the transitioned rect's end of a two-line link to an adjacent edge, then reshapes the link
 * to either one or three lines. When the move was an incursion, the adjacent edge comes from the
 * incursion calculator; otherwise it comes from the edge-limit calculator. After the edge is
 * stored, the link's parent and child rects are checked for a zone where a single straight line
 * fits. If one exists the link collapses to one line; if not, it grows to three. switchEdge fills
 * the fields first, since the private helpers read them.
 */
package com.seltatro.sketch.linkStrategies.rollover.switch_edge_ctrl;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.calc.SingleLinkLineZoneCalc;
import com.seltatro.sketch.linkStrategies.right_angle.transitioner.TwoToOneLineTransitioner;
import com.seltatro.sketch.linkStrategies.right_angle.transitioner.TwoToThreeLineTransitioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.EdgeLimitResult;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.edge.adjacent.EdgeLimitAdjacentEdgeCalc;
import com.seltatro.sketch.relation.edge.adjacent.IncursionAdjacentEdgeCalc;
import com.seltatro.sketch.relation.rect.LinkRect;

public final class TwoLineSwitchEdgeCtrl {

    /**
     * Per-call state, overwritten at the start of every switchEdge call.
     */
    private LinkRect transitionedRect;
    private LinkRect parentRect;
    private LinkRect childRect;
    private IEdgeTrackable edgeTrackable;
    private boolean wasAnIncursion;


    private final IncursionAdjacentEdgeCalc incursionAdjacentEdgeCalc;
    private final EdgeLimitAdjacentEdgeCalc edgeLimitAdjacentEdgeCalc;

    public TwoLineSwitchEdgeCtrl() {
        this.incursionAdjacentEdgeCalc = new IncursionAdjacentEdgeCalc();
        this.edgeLimitAdjacentEdgeCalc = new EdgeLimitAdjacentEdgeCalc();
    }

    public void switchEdge(BoxLink boxLink, LinkRect transitionedRect, LinkRect otherRect,
                           EdgeLimitResult edgeLimitResult, boolean wasAnIncursion) {
        this.transitionedRect = transitionedRect;
        this.edgeTrackable = (IEdgeTrackable) boxLink;
        this.wasAnIncursion = wasAnIncursion;
        // Parent and child rects are looked up by name from the link itself, whichever of them is
        // the transitioned rect; only the single-line zone check uses them.
        this.parentRect = boxLink.getBox(boxLink.getParentBoxName());
        this.childRect = boxLink.getBox(boxLink.getChildBoxName());

        Edge oldEdge = getIncurredEdge((IEdgeTrackable) boxLink);
        Edge newEdge = getNewEdge(oldEdge, transitionedRect, otherRect, edgeLimitResult);
        // Written before the transitioner runs, so the link already carries the new edge when it
        // is reshaped.
        setEdge(newEdge);

        invokeTransitioner(boxLink, transitionedRect, otherRect, oldEdge, newEdge, wasAnIncursion);
    }


    private void invokeTransitioner(BoxLink boxLink, LinkRect transitionedRect, LinkRect otherRect,
                                      Edge oldEdge, Edge newEdge, boolean wasAnIncursion) {
        boolean singleLineZoneExists = getSingleLineZoneExists();
        if(singleLineZoneExists) {
            TwoToOneLineTransitioner transitioner = new TwoToOneLineTransitioner();
            transitioner.transitionLink(boxLink,
                    transitionedRect, oldEdge, newEdge, wasAnIncursion);
        } else {
            TwoToThreeLineTransitioner transitioner = new TwoToThreeLineTransitioner();
            // The three-line transitioner also takes the other rect, but not the incursion flag.
            transitioner.transitionLink(boxLink,
                    transitionedRect, otherRect, oldEdge, newEdge, newEdge);
        }
    }

    private boolean getSingleLineZoneExists() {
        SingleLinkLineZoneCalc singleLinkLineZoneCalc = new SingleLinkLineZoneCalc();
        // The answer depends only on the child and parent rects passed here, not on the new edge.
        return singleLinkLineZoneCalc.getSingleLineZoneExists(childRect, parentRect);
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
        // Null for a rect that is neither parent nor child, in which case setEdge writes nothing.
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
