/*
 * Anything that can report its current portal as a rectangle.
 */
package com.seltatro.sketch.interfaces;

import java.awt.geom.Rectangle2D;

public interface INavigatorSrc {
    public Rectangle2D getPortal();
}
