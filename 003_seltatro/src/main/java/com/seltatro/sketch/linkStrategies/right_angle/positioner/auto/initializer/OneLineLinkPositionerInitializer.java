/*
 * Lays out a single-segment link. A new RectOverlapAutoPositioner updates the link's shape
 * positions, then the link is given a OneLineUserLinkPositioner. Only the BoxLink is read from the
 * layout info; its sockets and their edges go unused here.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.RectOverlapAutoPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.user.OneLineUserLinkPositioner;

public final class OneLineLinkPositionerInitializer implements ILinkPositionInitializer {

    @Override
    public void initializeLinkPosition(LinkAutoLayoutInfo linkAutoLayoutInfo) {
        RectOverlapAutoPositioner rectOverlapAutoPositioner = new RectOverlapAutoPositioner();
        BoxLink boxLink = linkAutoLayoutInfo.getBoxLink();
        rectOverlapAutoPositioner.updateShapePositions(boxLink);
        boxLink.setLinkPositioner(new OneLineUserLinkPositioner());
    }
}
