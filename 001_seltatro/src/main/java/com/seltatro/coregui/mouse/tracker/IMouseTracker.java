package com.seltatro.coregui.mouse.tracker;

import java.awt.event.MouseEvent;

/**
 * A IMouseTracker makes the specified reactions upon various mouse events.
 */
public interface IMouseTracker {
	public void mouseMoved(MouseEvent e);
	
	/**
	 * Returns true when the press was handled by this tracker.
	 */
	public boolean mouseDown(MouseEvent e);
	
	public void mouseUp(MouseEvent e);
	
	public void mouseExited(MouseEvent e);
}
