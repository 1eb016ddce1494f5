package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.SelfJoinCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer.ILinkPositionInitializer;

import java.util.List;
import java.util.Map;

/**
 * initializes all link positions for
 * the given link box pairs
 */
public final class LinkAutoPositionInitializer {

    /**
     * initializes the position of every link
     * in the given link box pairs
     */
    public void initializeLinkPositions(List<LinkBoxPair> linkBoxPairs){

        LinkAutoLayoutInfoCalc linkAutoLayoutInfoCalc =
                new LinkAutoLayoutInfoCalc();

        Map<BoxLink, LinkAutoLayoutInfo> linkAutoLayoutInfosMap =
                linkAutoLayoutInfoCalc.getLinkAutoLayoutInfos(linkBoxPairs);

        // Iteration order over the map keys is unspecified, so each link must be positionable
        // independently of the others.
        for (BoxLink boxLink : linkAutoLayoutInfosMap.keySet()) {

            LinkAutoLayoutInfo linkAutoLayoutInfo = linkAutoLayoutInfosMap.get(boxLink);
            ILinkPositionInitializer linkPositionInitializer =
                    linkAutoLayoutInfo.getLinkPositionInitializer();

            // Fails with a null pointer if the pair's line count is not 1, 2 or 3.
            linkPositionInitializer.initializeLinkPosition(linkAutoLayoutInfo);

            //if self join, need to position line
            if (boxLink.getIsSelfJoin()) {
                // Self joins are adjusted after the generic initializer so that the self join
                // calculation has the final word on the line.
                new SelfJoinCalc().updateLink(boxLink);
            }
        }
    }
}
