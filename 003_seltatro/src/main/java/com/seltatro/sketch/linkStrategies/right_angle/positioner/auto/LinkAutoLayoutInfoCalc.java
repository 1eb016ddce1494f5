/*
 * Builds a map from each box link to its layout info in two passes over the link box pairs. The
 * first pass sets each pair's parent and child bearings, so every pair has both before any socket
 * is computed. The second pass visits the linked boxes in the order of the link-count comparator,
 * reversed. For each box it computes sockets per edge, sets their offsets, and then records the
 * link of each socket. The map field is shared by these steps, and each link gets one entry, from
 * the first box on which it is met.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.LinkBearingCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBoxFactory;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBoxLinkCountComparator;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.EdgeSocketCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.EdgeSocketPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.EdgeSockets;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * calculates LinkAutoLayoutInfo
 * given link box pairs
 */
public final class LinkAutoLayoutInfoCalc {

    /**
     * Replaced at the start of every getLinkAutoLayoutInfos call, so entries from an earlier call
     * are not mixed in; addToLinkInfos fills it.
     */
    private Map<BoxLink, LinkAutoLayoutInfo> linkInfosMap;

    /**
     * gets auto layout info for every box link
     * in the given link box pairs
     */
    public Map<BoxLink, LinkAutoLayoutInfo> getLinkAutoLayoutInfos(
            List<LinkBoxPair> linkBoxPairs){

        linkInfosMap = new HashMap<>();

        calcBearings(linkBoxPairs);

        positionSockets(linkBoxPairs);

        return linkInfosMap;
    }

    private void calcBearings(List<LinkBoxPair> linkBoxPairs){

        LinkBearingCalc linkBearingCalc = new LinkBearingCalc();

        for (LinkBoxPair linkBoxPair : linkBoxPairs) {

            Rectangle2D parentRect = linkBoxPair.getParentBox().getRect();
            Rectangle2D childRect = linkBoxPair.getChildBox().getRect();

            // Each pair gets two bearings by swapping the argument order: the parent's bearing
            // toward the child, and the child's bearing toward the parent.
            linkBoxPair.setParentBearing(linkBearingCalc.
                getRectABearing(parentRect, childRect));
            linkBoxPair.setChildBearing(linkBearingCalc.
                getRectABearing(childRect, parentRect));
        }
    }

    /**
     * positions the sockets on the edges of each linked box,
     * starting with the box that has the most links
     */
    private void positionSockets(List<LinkBoxPair> linkBoxPairs){

        EdgeSocketCalc edgeSocketcalc = new EdgeSocketCalc();
        EdgeSocketPositioner edgeSocketPositioner = new EdgeSocketPositioner();

        List<LinkedBox> linkCountSortedLinkedBoxes =
                getLinkCountSortedLinkedBoxes(linkBoxPairs);

        // Each box gets its own socket map, and its offsets are set before its sockets are
        // recorded.
        for (LinkedBox linkedBox : linkCountSortedLinkedBoxes) {

            Map<Edge, EdgeSockets> edgeSocketsMap =
                    edgeSocketcalc.getEdgeSockets(linkedBox, linkBoxPairs);

            edgeSocketPositioner.setOffsets(linkedBox, edgeSocketsMap);

            addToLinkInfos(edgeSocketsMap);
        }
    }

    /**
     * returns a list of linked boxes sorted
     * by descending number of links
     */
    private List<LinkedBox> getLinkCountSortedLinkedBoxes(
            List<LinkBoxPair> linkBoxPairs) {

        List<LinkedBox> linkedBoxes =
                new LinkedBoxFactory().createLinkedBoxes(linkBoxPairs);

        // Sorted by the comparator and then reversed, so the boxes it ranks highest come first;
        // boxes it ranks equal end up in reverse of their stable-sort order.
        Collections.sort(linkedBoxes, new LinkedBoxLinkCountComparator());
        Collections.reverse(linkedBoxes);

        return linkedBoxes;
    }


    private void addToLinkInfos(Map<Edge, EdgeSockets> edgeSocketsMap) {

        List<JointSocket> boxSockets = getBoxSockets(edgeSocketsMap);

        for (JointSocket socket : boxSockets) {

            LinkBoxPair linkBoxPair = socket.getLinkBoxPair();
            BoxLink boxLink = linkBoxPair.getBoxLink();

            // A link can be met again when a later box is visited; only its first occurrence
            // creates an entry, so earlier, higher-ranked boxes fix which pair the info holds.
            if (linkInfosMap.containsKey(boxLink)) {
                continue;
            }

            LinkAutoLayoutInfo linkInfo = new LinkAutoLayoutInfo();

            linkInfo.setBoxLink(boxLink);
            linkInfo.setLinkBoxPair(linkBoxPair);

            linkInfosMap.put(boxLink, linkInfo);
        }
    }

    private List<JointSocket> getBoxSockets(Map<Edge, EdgeSockets> edgeSocketsMap){

        List<JointSocket> boxSockets = new ArrayList<>();

        for (EdgeSockets edgeSockets : edgeSocketsMap.values()) {

            // Sockets from all edges of the box are gathered into one flat list, edge by edge in
            // the map's iteration order.
            boxSockets.addAll(new ArrayList<>(edgeSockets.getOrderedSockets()));
        }

        return boxSockets;
    }
}
