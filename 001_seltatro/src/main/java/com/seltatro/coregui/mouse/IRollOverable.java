package com.seltatro.coregui.mouse;

/**
 * An IRollOverable object supports roll-over behavior.
 * 
 */
public interface IRollOverable {

	/**
	 * Reports whether the mouse currently rests over this object.
	 */
	boolean isMouseOver();

	void setIsMouseOver(boolean flag);

}
