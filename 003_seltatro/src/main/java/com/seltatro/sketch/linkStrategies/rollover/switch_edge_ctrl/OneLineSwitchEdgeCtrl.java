/*
 * Moves the transitioned rect's end of a single-line link onto an adjacent edge, then reshapes the
 * link into two lines. switchEdge reads the old edge and asks the edge-limit calculator for its
 * neighbour. It stores the new edge on the link and hands both edges to the one-to-two
 * transitioner. The transitioned rect is kept in a field that the edge getter and setter consult,
 * so it is overwritten at the start of every call.
 */
package com.seltatro.sketch.linkStrategies.rollover.switch_edge_ctrl;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.transitioner.OneToTwoLineTransitioner;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.EdgeLimitResult;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.edge.adjacent.EdgeLimitAdjacentEdgeCalc;
import com.seltatro.sketch.relation.rect.LinkRect;

/**
 *
 * Switches the edge of the transitioned rect of a one line link to the adjacent edge
 * given by the edge limit result, then transitions the link from one line to two lines.
 *
 */
public final class OneLineSwitchEdgeCtrl {


    private LinkRect transitionedRect;
    private final EdgeLimitAdjacentEdgeCalc adjacentEdgeCalc;

    public OneLineSwitchEdgeCtrl() {
        this.adjacentEdgeCalc = new EdgeLimitAdjacentEdgeCalc();
    }

    public void switchEdge(BoxLink boxLink, LinkRect transitionedBox, EdgeLimitResult edgeLimitResult) {
        transitionedRect = transitionedBox;
        // The link must implement IEdgeTrackable, or this cast throws ClassCastException.
        IEdgeTrackable edgeTrackable = (IEdgeTrackable) boxLink;
        Edge oldEdge = getEdge(edgeTrackable);
        Edge newEdge = adjacentEdgeCalc.getAdjacentEdge(oldEdge, edgeLimitResult);
        setEdge(edgeTrackable, newEdge);

        OneToTwoLineTransitioner oneToTwoLineTransitioner = new OneToTwoLineTransitioner();
        oneToTwoLineTransitioner.transitionLink(boxLink, transitionedBox, oldEdge, newEdge);

    }

    private Edge getEdge(IEdgeTrackable edgeTrackable) {
        if(transitionedRect.isParent()) {
            return edgeTrackable.getParentEdge();
        }
        if(transitionedRect.isChild()) {
            return edgeTrackable.getChildEdge();
        }
        // A rect that is neither parent nor child yields null, and setEdge then writes nothing.
        return null;
    }


    private void setEdge(IEdgeTrackable edgeTrackable, Edge newEdge) {
        if(transitionedRect.isParent()) {
            edgeTrackable.setParentEdge(newEdge);
        }
        if(transitionedRect.isChild()) {
            edgeTrackable.setChildEdge(newEdge);
        }
    }

}
