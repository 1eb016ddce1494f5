/*
 * Marks which end of a link, parent or child, a socket serves.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

public enum ESocketEnd {
    PARENT,
    CHILD
}
