package com.seltatro.coregui.mouse.cursor;

/**
 * A ICursorPanel specifies a method allowing for a panel or component to support/make use of default cursors.
 */
public interface ICursorPanel {
	/**
	 * Restores the cursor this panel uses when no special cursor applies.
	 */
	void setDefaultCursor();
}
