package com.seltatro.coreclasses.dataEntry;

import java.awt.Rectangle;

/**
 *	This interface allows implementing classes to specify the preferred
 *  size of their content pane.
 */
public interface ISized
{
	/**
	 * The preferred bounds of the content pane.
	 */
	public Rectangle getPreferredBounds();
}
