/*
 * Holds the box pair and box link for one link being auto-laid-out, passes the pair's parent and
 * child sockets through, and picks a one-, two- or three-line position initializer from the pair's
 * link line count.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer.ILinkPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer.OneLineLinkPositionerInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer.ThreeLineLinkPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer.TwoLineLinkPositionInitializer;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.util.LogUtil;

/**
 * contains all necessary info for laying out
 * a link
 */
public final class LinkAutoLayoutInfo {

    /**
     * Set by the calculator before use; the socket getters and getLinkPositionInitializer
     * dereference it, so they need it non-null.
     */
    private LinkBoxPair linkBoxPair;
    /**
     * The link this info is stored under in the calculator's map.
     */
    private BoxLink boxLink;

    public LinkBoxPair getLinkBoxPair() {
        return linkBoxPair;
    }

    public void setLinkBoxPair(LinkBoxPair linkBoxPair) {
        this.linkBoxPair = linkBoxPair;
    }

    public JointSocket getChildJointSocket() {
        return linkBoxPair.getChildSocket();
    }

    /**
     * returns a link initializer appropriate for
     * the line count between boxes
     * @return a link initializer, or null if the line count is not matched
     */
    public ILinkPositionInitializer getLinkPositionInitializer(){

        // Example: a pair reporting 2 gets a new TwoLineLinkPositionInitializer; any count outside
        // 1 to 3, such as 0 or 4, is logged as an error and null comes back.
        int linkLineCount = linkBoxPair.getLinkLineCount();

        switch (linkLineCount) {
            case 1:
                return new OneLineLinkPositionerInitializer();
            case 2:
                return new TwoLineLinkPositionInitializer();
            case 3:
                return new ThreeLineLinkPositionInitializer();
            default:
                LogUtil.logErr(getClass().getSimpleName() + " could not match " +
                        "link line count for : " + linkLineCount);

        return null;
        }
    }

    public JointSocket getParentJointSocket() {
        return linkBoxPair.getParentSocket();
    }

    public BoxLink getBoxLink() {
        return boxLink;
    }

    public void setBoxLink(BoxLink boxLink) {
        this.boxLink = boxLink;
    }


}
