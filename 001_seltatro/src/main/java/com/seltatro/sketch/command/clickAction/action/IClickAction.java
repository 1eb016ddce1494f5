/*
 * Contract for a named clickable overlay that is positioned by an origin, reacts to pointer moves
 * and clicks, and supplies drawables to render.
 */
package com.seltatro.sketch.command.clickAction.action;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Collection;

public interface IClickAction extends INamed {

    void mouseMoved(Point pt);
    boolean mouseClicked(Point pt);
    void setOrigin(Point2D origin);
    Point2D getOrigin();
    Collection<IDrawable> getDrawables();
}
