/*
 * Builds the sockets where one box's links attach and sorts them onto the box's edges.
 * getEdgeSockets indexes the given link-box pairs by link name, gives each of the eight bearings
 * an empty BearingSockets, and creates or reuses a JointSocket for every link of the box. Each
 * socket is filed under the bearing of that link end. Each bearing group then ranks its sockets,
 * and the combined list goes to EdgeSocketsDistributor for the final edge map. The steps share
 * fields and must run in this order. The eight bearing entries are replaced on every call, so
 * sockets from an earlier call are not carried over.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.Bearing;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;
import com.seltatro.sketch.relation.edge.Edge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculates the sockets for each Edge for a Link Box
 */
public final class EdgeSocketCalc {

    private Map<Bearing, BearingSockets> bearingSocketsMap;

    /**
     * Keyed by link name; pairs whose links share a name overwrite each other, and the last one
     * wins.
     */
    private Map<String, LinkBoxPair> linkName_LinkBoxPairsMap;

    /**
     * Concatenation of every bearing group's ranked sockets, rebuilt on each call.
     */
    private List<JointSocket> rankedSockets;

    private LinkedBox linkedBox;

    public EdgeSocketCalc() {
        bearingSocketsMap = new HashMap<>();
    }

    public Map<Edge, EdgeSockets> getEdgeSockets(LinkedBox linkedBox, List<LinkBoxPair> linkBoxPairs) {
        this.linkedBox = linkedBox;
        buildLinkBoxPairsMap(linkBoxPairs);
        initBearingSocketMap();

        buildSocketsForBox();
        updateRankedSockets(linkedBox);

        return getEdgeSocketsMap();
    }

    private void updateRankedSockets(LinkedBox linkedBox) {
        rankedSockets = new ArrayList<>();
        // HashMap iteration, so the bearing groups are concatenated in no fixed bearing order.
        for (BearingSockets bearingSockets : bearingSocketsMap.values()){
            rankedSockets.addAll(bearingSockets.getRankedSockets(linkedBox));
        }
    }

    private void buildSocketsForBox() {
        for (BoxLink boxLink : linkedBox.getBoxLinks()){
            // Each link of the box must have a pair under its name, or the null pair fails in
            // isParentJoint.
            LinkBoxPair linkBoxPair = linkName_LinkBoxPairsMap.get(boxLink.getName());
            boolean isParentJoint = isParentJoint(linkBoxPair);
            JointSocket socket = initSocket(linkBoxPair, isParentJoint);
            addToBearingSockets(socket, linkBoxPair, isParentJoint);
        }
    }

    /**
     * Returns the socket for this box's end of the link, reusing one already stored on the pair.
     * It also creates the opposite end's socket when that is missing, so after the first box of a
     * pair is processed both ends exist and the second box gets the same object back. Example:
     * processing the parent box first creates both PARENT and CHILD sockets, and the child box
     * later reuses that CHILD socket.
     */
    private JointSocket initSocket(LinkBoxPair linkBoxPair, boolean isParentJoint) {
        JointSocket socket = null;
        if (isParentJoint) {
            if (linkBoxPair.getParentSocket() == null) {
                socket = new JointSocket(linkBoxPair, ESocketEnd.PARENT);
                linkBoxPair.setParentSocket(socket);
            }
            else{
                socket = linkBoxPair.getParentSocket();
            }
            if (linkBoxPair.getChildSocket() == null){
                JointSocket complimentarySocket = new JointSocket(linkBoxPair, ESocketEnd.CHILD);
                linkBoxPair.setChildSocket(complimentarySocket);
            }
        }
        else{
            if (linkBoxPair.getChildSocket() == null) {
                socket = new JointSocket(linkBoxPair, ESocketEnd.CHILD);
                linkBoxPair.setChildSocket(socket);
            }
            else{
                socket = linkBoxPair.getChildSocket();
            }
            if (linkBoxPair.getParentSocket() == null){
                JointSocket complimentarySocket = new JointSocket(linkBoxPair, ESocketEnd.PARENT);
                linkBoxPair.setParentSocket(complimentarySocket);
            }
        }
        return socket;
    }

    private void addToBearingSockets(JointSocket socket, LinkBoxPair linkBoxpair, boolean isParentJoint) {
        Bearing bearing = isParentJoint ? linkBoxpair.getParentBearing() : linkBoxpair.getChildBearing();
        // Never null for the eight bearings put in initBearingSocketMap; a bearing outside them
        // would fail on addSocket.
        BearingSockets bearingSockets = bearingSocketsMap.get(bearing);
        bearingSockets.addSocket(socket);
    }

    private Map<Edge, EdgeSockets> getEdgeSocketsMap() {
        // A new distributor per call turns the ranked list into per-edge socket sets.
        return new EdgeSocketsDistributor().buildEdgeSockets(rankedSockets);
    }

    private boolean isParentJoint(LinkBoxPair linkBoxPair) {
        // Only the parent box is compared, so a link whose parent and child are the same box
        // counts as a parent joint.
        String boxDotNote = linkedBox.getDotNote();
        String parentBoxDoteNote = linkBoxPair.getParentBox().getDotNote();
        return parentBoxDoteNote.equals(boxDotNote);
    }

    private void initBearingSocketMap() {
        putBearingSocket(Bearing.NORTH);
        putBearingSocket(Bearing.NORTH_EAST);
        putBearingSocket(Bearing.EAST);
        putBearingSocket(Bearing.SOUTH_EAST);
        putBearingSocket(Bearing.SOUTH);
        putBearingSocket(Bearing.SOUTH_WEST);
        putBearingSocket(Bearing.WEST);
        putBearingSocket(Bearing.NORTH_WEST);
    }

    private void putBearingSocket(Bearing bearing){
        bearingSocketsMap.put(bearing, new BearingSockets(bearing));
    }

    private void buildLinkBoxPairsMap(List<LinkBoxPair> linkBoxPairs) {
        linkName_LinkBoxPairsMap = new HashMap<>();
        for (LinkBoxPair linkBoxPair: linkBoxPairs){
            String linkName = linkBoxPair.getBoxLink().getName();
            linkName_LinkBoxPairsMap.put(linkName, linkBoxPair);
        }
    }
}
