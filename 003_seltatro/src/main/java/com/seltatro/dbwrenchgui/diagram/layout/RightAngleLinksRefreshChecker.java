/*
 * Re-routes right-angle links after a link-strategy change, using LayoutGlyphsDisp over the
 * diagram's glyphs. It does so, and returns true, only when the new strategy is a
 * RightAngleStrategy not equal to the old one.
 */
package com.seltatro.dbwrenchgui.diagram.layout;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.right_angle.RightAngleStrategy;

public final class RightAngleLinksRefreshChecker {

    public boolean checkRefreshLinks(LinkStrategy oldStrategy, LinkStrategy newStrategy,
                                     Diagram diagram) {

        boolean doRefresh = false;

        // A null old strategy never equals the new one, so a first assignment of a right-angle
        // strategy also triggers a refresh.
        if (newStrategy instanceof RightAngleStrategy &&
            !newStrategy.equals(oldStrategy)) {

            doRefresh = true;
        }

        if (doRefresh) {
            LayoutGlyphsDisp layoutGlyphsDisp = new LayoutGlyphsDisp();
            layoutGlyphsDisp.layoutRightAngleLinks(diagram, diagram.getGlyphs(false));
        }

        return doRefresh;
    }

}
