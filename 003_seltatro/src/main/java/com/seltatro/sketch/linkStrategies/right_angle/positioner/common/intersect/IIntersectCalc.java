package com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect;

/**
 * Generic intersect calculator, which takes some type of data as input, and gives
 * parent and/or child intersects according to the kind of Link type.
 *
 */
public interface IIntersectCalc {

}
