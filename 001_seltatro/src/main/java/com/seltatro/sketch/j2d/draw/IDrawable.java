/*
 * Contract for named items that paint themselves onto a Graphics2D at a zoom.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.zoom.Zoom;

import java.awt.Graphics2D;

public interface IDrawable extends INamed {
	public void draw(Graphics2D g, Zoom zoom_);
}
