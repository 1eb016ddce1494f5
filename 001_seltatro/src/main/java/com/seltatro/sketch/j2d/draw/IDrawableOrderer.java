/*
 * Strategy deciding which drawables a diagram shows and in what order.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.sketch.core.Diagram;

import java.util.List;

public interface IDrawableOrderer {
	public List<IDrawable> getOrderedDrawables(Diagram diagram);
}
