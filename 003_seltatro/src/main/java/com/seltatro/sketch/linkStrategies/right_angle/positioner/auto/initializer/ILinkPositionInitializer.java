/*
 * Contract for laying out one link's geometry from its auto-layout info.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.initializer;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;

public interface ILinkPositionInitializer {
    void initializeLinkPosition(LinkAutoLayoutInfo linkAutoLayoutInfo);
}
